/*
 * Runnable that reacts to a connectivity change on the PlayerActivity held as the watcher's host.
 * Type 0 shows the connecting dialog and restarts a player that stopped with an error. Any other
 * type shows the no-connection dialog.
 */
package unnamed;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;

// Network change on the player (NetworkWatcher default mode): 0 available, 1 lost.
public final class PlayerRetryTask implements Runnable {
    public final NetworkWatcher watcher;
    public final int type;

    public PlayerRetryTask(NetworkWatcher watcher, int type) {
        this.watcher = watcher;
        this.type = type;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException if the watcher's host is not a PlayerActivity.
        PlayerActivity activity = (PlayerActivity) watcher.host;
        if (type == 0) {
            activity.showNetworkDialog(activity.connectingMessage, true);
            // A playback that failed while offline starts again.
            if (PlayerActivity.player != null && PlayerActivity.player.getPlayerError() != null) {
                // The errored player is released first, then playback is started again from
                // scratch.
                activity.releasePlayer();
                activity.startPlayback();
            }
        } else {
            activity.showNetworkDialog(activity.noConnectionMessage, false);
        }
    }
}
