/*
 * Saves which playback engine a player slot uses, as an int under the key engine_slot_<slot> in
 * the private player_engine_prefs file. The two-argument constructor only records type and target
 * and leaves context null. The Context constructor must therefore be used, or context set, before
 * configure is called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores which built-in engine (1 ExoPlayer, 2 VLC) each player slot uses (1 live/catch-up,
 * 2 series/VOD, 3 radio, 4 catch-up value) in "player_engine_prefs".
 */
public final class ActivityConfigurator {
    public final int type;
    public final Object target;
    public Context context;

    /** Built by the player's constructor, before it has a context; it only records its owner. */
    public ActivityConfigurator(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public ActivityConfigurator(Context context) {
        this(0, null);
        this.context = context;
    }

    public static String prefKey(int slot) {
        // For example, slot 2 gives the key engine_slot_2, so each slot keeps its own entry.
        return "engine_slot_" + slot;
    }

    public final void configure(int slot, int engine) {
        SharedPreferences prefs = this.context.getSharedPreferences("player_engine_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(prefKey(slot), engine).apply();
    }
}
