/*
 * Process-wide singleton over the private player_settings preferences, created lazily in
 * getInstance. Most setters write one key through their own editor and apply(). commit() instead
 * flushes the shared editor field that callers fill, then replaces it. Readers return fixed
 * defaults for absent keys. The download quota is one comma-separated string of start times, which
 * getDownloadCount and recordDownload both filter to the last 24 hours.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

/** The user's player settings: chosen players per content type, decoders, save path, EPG and list options. */
public final class PlayerSettings {
    /**
     * 86,400,000 ms: the window used for the download quota.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static PlayerSettings instance;

    public final SharedPreferences prefs;
    /** Editor of a multi-key save in progress (callers open it, put values and apply). */
    public SharedPreferences.Editor editor;
    /** Activity an EPG-source update (BackgroundTask 4) reports back to. */
    public Object owner;

    private PlayerSettings(Context context) {
        // The application context is used, so the long-lived singleton does not keep an activity.
        this.prefs = context.getApplicationContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
        // The shared editor is made here and again after each commit, so it is never null on a
        // preferences-backed instance.
        this.editor = this.prefs.edit();
    }

    /** Used only by the library-copy field AppUtils2.settingsStore; it keeps no preferences. */
    PlayerSettings(Object first, Object second, Object third, int size, boolean flag) {
        // prefs is null and editor is never set, so none of the preference methods can be used on
        // this instance.
        this.prefs = null;
    }

    public static synchronized PlayerSettings getInstance(Context context) {
        // synchronized gives concurrent first calls a single instance. The first caller's context
        // decides it, and later contexts are ignored.
        if (instance == null) {
            instance = new PlayerSettings(context);
        }
        return instance;
    }

    /** Zone EPG times are shown in: the zone picked in the EPG time-shift setting, else the device's. */
    public static TimeZone getTimeZone(Context context) {
        SharedPreferences prefs = getInstance(context).prefs;
        String zone = prefs.getString("setTimeShiftEPG", "");
        // Any mode other than auto together with a non-empty setTimeShiftEPG uses that zone ID.
        // Mode auto, or an empty ID, gives the device default.
        if ("auto".equals(prefs.getString("epgTimezoneMode", "auto")) || zone.isEmpty()) {
            return TimeZone.getDefault();
        }
        // An unrecognised ID makes TimeZone.getTimeZone return GMT instead of failing.
        return TimeZone.getTimeZone(zone);
    }

    private void put(String key, String value) {
        // Each call opens and applies its own editor, independent of the shared editor field.
        this.prefs.edit().putString(key, value).apply();
    }

    public final void setLivePlayer(String name) {
        put("liveValue", name);
    }

    public final void setVodPlayer(String name) {
        put("movieValue", name);
    }

    public final void setSeriesPlayer(String name) {
        put("seriesValue", name);
    }

    public final void setRecordPlayer(String name) {
        put("recordingValue", name);
    }

    public final void setEpgPlayer(String name) {
        put("epgValue", name);
    }

    public final void setCatchupPlayer(String name) {
        put("catchupValue", name);
    }

    /** Folder for recordings (RecordingActivity, recording dialog). */
    public final void setSavePath(String path) {
        put("path", path);
    }

    public final String getPlaylistName() {
        return this.prefs.getString("playlistName", "");
    }

    public final void setPlaylistName(String name) {
        put("playlistName", name);
    }

    /** Decoder for live TV: "hardware", "software" or "native" (let the player choose). */
    public final String getPrimaryDecoder() {
        return this.prefs.getString("decoder", "native");
    }

    /** Decoder for movies and series (PlayerActivity). */
    public final String getSecondaryDecoder() {
        return this.prefs.getString("decoderVod", "native");
    }

    public final void setDecoder(String decoder) {
        // Both decoder keys get the same value, replacing any separate live and VOD choices.
        this.prefs.edit().putString("decoder", decoder).putString("decoderVod", decoder).apply();
    }

    public final boolean isDebugOverlayEnabled() {
        return this.prefs.getBoolean("debugOverlay", false);
    }

    public final void setQuality(String quality) {
        put("quality", quality);
    }

    /** Device minus server offset in whole hours, "+N"/"-N". */
    public final void setTimezoneOffset(String offset) {
        put("timezoneOffset", offset);
    }

    public final void setChannelFilter(String filter) {
        put("channelFilter", filter);
    }

    /** Writes any pending edits of the shared editor. */
    public final void commit() {
        // commit() writes synchronously on the calling thread. A fresh editor then takes the field
        // so the next batch starts empty.
        this.editor.commit();
        this.editor = this.prefs.edit();
    }

    public final void setEpgEnabled(String enabled) {
        put("epgEnabled", enabled);
    }

    public final void setCatchupEnabled(String enabled) {
        put("catchupEnabled", enabled);
    }

    /** Time (ms) after which cached VOD and series lists are reloaded. */
    public final void setCacheExpiry(long timeMs) {
        this.prefs.edit().putLong("cacheExpiry", timeMs).apply();
    }

    /** Time (ms) after which the stored database data is synced again. */
    public final void setSyncTime(long timeMs) {
        this.prefs.edit().putLong("syncTime", timeMs).apply();
    }

    public final void setLiveSort(String sort) {
        put("liveSort", sort);
    }

    public final void setVodSort(String sort) {
        put("vodSort", sort);
    }

    public final void setSeriesSort(String sort) {
        put("seriesSort", sort);
    }

    public final void setRecentSort(String sort) {
        put("recentSort", sort);
    }

    /** Clears the content filters (hidden categories, search) chosen in the lists. */
    public final void resetFilters() {
        this.prefs.edit().remove("liveFilter").remove("vodFilter").remove("seriesFilter").apply();
    }

    /** Forces the next list load to go to the panel instead of the cache. */
    public final void clearCache() {
        // Both keys go in one apply(), so neither is left behind without the other.
        this.prefs.edit().remove("cacheExpiry").remove("syncTime").apply();
    }

    /** Downloads started in the last 24 hours (the quota is checked against this). */
    public final int getDownloadCount() {
        long now = System.currentTimeMillis();
        int count = 0;
        // An empty stored string splits into one empty element, which the isEmpty test skips.
        // Long.parseLong throws on a non-numeric entry. Example: with now at 100,000,000 and
        // stored "10000000,90000000", only 90000000 counts, because 90,000,000 ms is not under
        // 86,400,000.
        for (String t : this.prefs.getString("downloadTimes", "").split(",")) {
            if (!t.isEmpty() && now - Long.parseLong(t) < DAY_MS) count++;
        }
        return count;
    }

    public final void recordDownload(long timeMs) {
        StringBuilder sb = new StringBuilder();
        for (String t : this.prefs.getString("downloadTimes", "").split(",")) {
            // Entries at least 24 hours older than timeMs are dropped while rebuilding, so the
            // list is pruned on every record. The new time goes last with no trailing comma, e.g.
            // "5000,9000".
            if (!t.isEmpty() && timeMs - Long.parseLong(t) < DAY_MS) sb.append(t).append(',');
        }
        sb.append(timeMs);
        put("downloadTimes", sb.toString());
    }
}
