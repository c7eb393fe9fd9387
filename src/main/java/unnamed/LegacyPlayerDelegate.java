/*
 * Static no-op versions of old player listener callbacks. Each accepts its arguments and does
 * nothing, so calling one has no effect on the player or the listener.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

// Deprecated Player.EventListener callbacks the live-screen listener ignores; each does what
// the interface's empty default method does.
public final class LegacyPlayerDelegate {

    public static void onLoadingChanged(Player.Listener listener, boolean b) {
    }

    public static void onPlayerStateChanged(Player.Listener listener, boolean b, int n) {
    }

    public static void onPositionDiscontinuity(Player.Listener listener, int n) {
    }

    public static void onSeekProcessed(Player.Listener listener) {
    }

    public static void onTimelineChanged(Player.Listener listener, Timeline timeline, Object o, int n) {
    }
}
