/*
 * Runs a delayed action picked by its code; only code 8 does anything. That code polls the live
 * player every second and starts the next channel once the stream has ended.
 */
package unnamed;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

// Deferred action, chosen by the code: 8 is the live player's one-second auto-advance tick.
public final class TaskRunnable implements Runnable {
    public final int code;
    public final Object target;

    public TaskRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 8: {
                // For code 8 the target must be the PlayerEventListener, whose activity holds the
                // player state.
                ChannelLiveActivity activity = ((PlayerEventListener) target).activity;
                SimpleExoPlayer player = ChannelLiveActivity.player;
                // A missing player or auto-advance turned off ends the chain, because nothing
                // posts the task again.
                if (player == null || !activity.autoAdvance) {
                    return;
                }
                // At the end of the stream the next channel in the list starts.
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    // On the last channel nothing starts; the chain ends either way once the
                    // stream has ended.
                    if (activity.channelIndex + 1 < activity.channels.size()) {
                        activity.channelIndex++;
                        activity.releasePlayer();
                        activity.initializePlayer();
                    }
                    return;
                }
                // The task posts itself again, one second (1000 ms) later, until one of the
                // returns above.
                activity.tickHandler.postDelayed(this, 1000L);
                break;
            }
            default:
                break;
        }
    }
}
