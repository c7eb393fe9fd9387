/*
 * Offers a static method that ignores every argument and does nothing, matching an empty video
 * size callback.
 */
package unnamed;

import com.google.android.exoplayer2.Player;

// Deprecated VideoListener size callback the live-screen listener ignores; same as the
// interface's empty default method.
public final class VideoSizeDelegate {

    public static void onVideoSizeChanged(Player.Listener listener, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }
}
