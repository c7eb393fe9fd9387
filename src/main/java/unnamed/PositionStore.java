/*
 * Eagerly created singleton whose preferences are attached by init; the first context passed in
 * wins. Until init runs, save does nothing and both getters return 0. Keys join type, id and a
 * suffix, so equal ids under different types stay apart.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Watch position and duration per movie / episode id ("watch_positions" preferences). */
public final class PositionStore {
    private static final PositionStore instance = new PositionStore();
    private SharedPreferences prefs;

    public static PositionStore getInstance() {
        return instance;
    }

    public final void init(Context context) {
        if (this.prefs == null) {
            this.prefs = context.getApplicationContext().getSharedPreferences("watch_positions", Context.MODE_PRIVATE);
        }
    }

    public final void save(String type, long positionMs, int id, long durationMs) {
        if (this.prefs == null) return;
        this.prefs.edit()
                .putLong(type + "_" + id + "_pos", positionMs)
                .putLong(type + "_" + id + "_dur", durationMs)
                .apply();
    }

    public final long getPosition(int id, String type) {
        return this.prefs == null ? 0L : this.prefs.getLong(type + "_" + id + "_pos", 0L);
    }

    public final long getDuration(int id, String type) {
        return this.prefs == null ? 0L : this.prefs.getLong(type + "_" + id + "_dur", 0L);
    }

    /** A position in the last 2 % (or last 10 s) of a known duration counts as watched: start over. */
    public static long resolveResumePosition(long positionMs, long durationMs) {
        if (positionMs <= 0L) return 0L;
        // Example: duration 3,600,000 and position 3,560,000. The 10 s mark of 3,590,000 is not
        // reached, but 98 % is 3,528,000, so 0 is returned. An unknown duration of 0 keeps any
        // positive position.
        if (durationMs > 0L && (positionMs >= durationMs - 10_000L || positionMs >= durationMs * 98 / 100)) {
            return 0L;
        }
        return positionMs;
    }
}
