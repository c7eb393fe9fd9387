package unnamed;

import com.google.android.exoplayer2.Player;

// Deprecated VideoListener size callback the live-screen listener ignores; same as the
// interface's empty default method.
public final class VideoSizeDelegate {

    public static void onVideoSizeChanged(Player.Listener listener, int n, int n2, int n3, float n4) {
    }
}
