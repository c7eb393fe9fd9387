/*
 * Keeps the audio-sync offset for each type and id under a "type_id" key for the process's
 * lifetime. Both methods are synchronized, so callers on different threads share one consistent
 * map.
 */
package unnamed;

import java.util.HashMap;

/** Audio-sync offset (ms) per content type and id, kept for the app's lifetime. */
public final class AudioSyncStore {
    private static final AudioSyncStore instance = new AudioSyncStore();
    private final HashMap<String, Long> offsets = new HashMap<>();

    public static AudioSyncStore getInstance() {
        return instance;
    }

    public final synchronized void save(String type, int id, long offsetMs) {
        this.offsets.put(type + "_" + id, offsetMs);
    }

    public final synchronized long get(int id, String type) {
        Long offset = this.offsets.get(type + "_" + id);
        // An unsaved pair reads as 0; for example, get(7, "movie") returns 0 before save("movie",
        // 7, 120) and 120 after it.
        return offset == null ? 0L : offset;
    }
}
