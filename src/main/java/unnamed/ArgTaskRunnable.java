/*
 * Runs a deferred action chosen by code, and only code 6 does anything. It reaches the
 * ChannelLiveActivity through a PlayerEventListener target and compares arg with the current
 * stream URL. A reconnect queued for an earlier channel is therefore dropped instead of restarting
 * the new one.
 */
package unnamed;

import com.cymemex.player.Activities.ChannelLiveActivity;

// Deferred action with one argument, chosen by the code: 6 is the live player's warm-up reconnect.
public final class ArgTaskRunnable implements Runnable {
    public final int code;
    public final Object target;
    public final Object arg;

    public ArgTaskRunnable(int code, Object target, Object arg) {
        this.code = code;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (code) {
            case 6: {
                // Rebuilds the player only if the channel did not change while waiting.
                ChannelLiveActivity activity = ((PlayerEventListener) target).activity;
                // arg must be non-null, since equals is called on it.
                if (arg.equals(activity.getStreamUrl())) {
                    activity.releasePlayer();
                    activity.initializePlayer();
                }
                break;
            }
            default:
                break;
        }
    }
}
