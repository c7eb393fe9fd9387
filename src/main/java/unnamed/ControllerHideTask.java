/*
 * Runnable that posts itself again. While loadingOverlay is visible, it runs a ChannelLiveTicker
 * and reposts itself on hideHandler after 700 ms.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.ChannelLiveActivity;

// Refreshes the live screen's loading overlay (label, speed, buffer) every 700 ms while it shows;
// the player listener removes it once playback is ready.
public final class ControllerHideTask implements Runnable {
    public final ChannelLiveActivity activity;
    public final ChannelLiveTicker stats;

    public ControllerHideTask(ChannelLiveActivity activity) {
        this.activity = activity;
        // One ticker in mode 2 is made per task and reused on every tick.
        this.stats = new ChannelLiveTicker(activity, 2);
    }

    @Override
    public final void run() {
        View overlay = activity.loadingOverlay;
        // A missing or non-visible overlay ends the loop, because the task is not posted again.
        if (overlay == null || overlay.getVisibility() != View.VISIBLE) {
            return;
        }
        stats.run();
        activity.hideHandler.postDelayed(this, 700);
    }
}
