/*
 * Runnable, posted with a delay, that runs one of two PlayerActivity steps chosen by type; any
 * other type does nothing.
 */
package unnamed;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;

/** Delayed player tasks: 0 closes the audio-sync bar, 1 retries playback from the error panel. */
public final class DelayedAction implements Runnable {
    public final PlayerActivity activity;
    public final int type;

    public DelayedAction(PlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void run() {
        PlayerActivity a = this.activity;
        if (this.type == 0) {
            a.saveProgressAndHide();
        } else if (this.type == 1) {
            // The retry clears the error view and zeroes both counters before releasing the
            // player, so the new startPlayback begins with no failures counted.
            a.hideErrorOverlay();
            a.errorCount = 0;
            a.retryAttempt = 0;
            a.resetRetryState();
            a.releasePlayer();
            a.startPlayback();
        }
    }
}
