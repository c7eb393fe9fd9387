/*
 * Holds loose object references plus a map of entry lists keyed by byte prefix, with lookup by
 * prefix.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One class for two holders: the EPG-reload holder of BackgroundTask kind 9
 * ({@code activity}) and Tink's PrimitiveSet in the KeysetAeadPrimitive library copy
 * ({@code annotations}, {@code primary}, entries by output prefix). RecordingActivity uses the
 * directory chooser's own builder instead.
 */
public final class DirectoryChooserBuilder {

    public Object activity;
    public Object annotations;
    public Object primary;
    /**
     * Keys are prefixes turned into Strings with ISO-8859-1, which maps each byte to one char;
     * entries stored the same way are the ones getByPrefix finds.
     */
    public final HashMap<String, List> entriesByPrefix = new HashMap<>();

    public final List getByPrefix(byte[] prefix) {
        List entries = entriesByPrefix.get(new String(prefix, StandardCharsets.ISO_8859_1));
        // An unknown prefix yields the shared immutable empty list rather than null.
        return entries == null ? Collections.emptyList() : entries;
    }
}
