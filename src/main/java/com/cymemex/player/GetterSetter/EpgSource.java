/*
 * Holds a user-added EPG source; getKey derives a file-safe key from its name.
 */
package com.cymemex.player.GetterSetter;

import java.util.Locale;

/** A user-added EPG (XMLTV) source: a unique name, its URL and when it was last downloaded. */
public class EpgSource {
    public String name;
    public String url;
    // "dd/MM/yyyy HH:mm" of the last good download; null before the first.
    public String lastUpdated;

    public EpgSource(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
    public void setLastUpdated(String lastUpdated) { this.lastUpdated = lastUpdated; }

    /** File-safe key of the source's EPG file; names are unique ignoring case. */
    public String getKey() {
        // Lower-cases the name, then replaces every character outside a-z, 0-9, "_" and "-" with
        // "_": "My EPG.uk" becomes "my_epg_uk".
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "_");
    }
}
