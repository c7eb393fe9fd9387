/*
 * Runnable NetworkWatcher posts for the live screen. Type 1 hides the status view. If an error was
 * showing, it also resets the retry count and rebuilds the player. Any other type shows the status
 * view.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.ChannelLiveActivity;

// Network change on the live screen (NetworkWatcher mode 1): 1 available, 0 lost.
public final class ChannelRetryTask implements Runnable {
    public final NetworkWatcher watcher;
    public final int type;

    public ChannelRetryTask(NetworkWatcher watcher, int type) {
        this.watcher = watcher;
        this.type = type;
    }

    @Override
    public final void run() {
        // The cast requires the watcher's host to be a ChannelLiveActivity.
        ChannelLiveActivity activity = (ChannelLiveActivity) watcher.host;
        if (type == 1) {
            if (activity.statusView != null) {
                activity.statusView.setVisibility(View.GONE);
            }
            // A stream that failed while offline starts again.
            if (activity.errorShown) {
                activity.retryCount = 0;
                // Release runs before initialize so the old player is freed before a new one is
                // built. The retry count is zeroed first, so the new attempt starts with a full
                // set of retries.
                activity.releasePlayer();
                activity.initializePlayer();
            }
        } else if (activity.statusView != null) {
            activity.statusView.setVisibility(View.VISIBLE);
        }
    }
}
