/*
 * Runnable that each screen posts on its own handler, with code choosing which step runs against
 * target. Several branches repost themselves with postDelayed, so they keep polling until their
 * stop check breaks out, which ends the loop. The player is read once, from the static
 * PlayerActivity.player, at the start of each run.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/** Delayed UI steps of several screens; {@code code} picks the branch. */
public final class DelayedRunnable implements Runnable {

    public final int code;
    public final Object target;

    // RecordingActivity's form.
    public DelayedRunnable(int code, Object target) {
        // Stores the same fields as the other constructor; only the parameter order differs.
        this.code = code;
        this.target = target;
    }

    // PlayerActivity's form.
    public DelayedRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        // A null player stops branches 1, 4 and 5 at once, and in branch 2 shows a buffer of 0.
        Player player = PlayerActivity.player;
        switch (code) {
            case 0: // PlayerActivity controllerRunnable: the controller's 5 s are up
                ((PlayerActivity) target).playerView.hideController();
                break;
            case 1: { // PlayerActivity previewRunnable: the stored duration stands until the real one is known
                PlayerActivity a = (PlayerActivity) target;
                if (player == null || !(a.timeBar instanceof DefaultTimeBar)) break;
                // C.TIME_UNSET or a non-positive duration means the player has no length yet, so
                // the stored previewDurationMs fills the bar.
                long duration = player.getDuration();
                // At most 10 s (50 steps); the controller shows the real duration from then on.
                if ((duration != C.TIME_UNSET && duration > 0) || a.previewState++ >= 50) break;
                // previewState++ is compared before it increases and is only reached while the
                // duration is unknown; starting from 0, runs 1 to 50 refresh the bar and run 51
                // stops.
                DefaultTimeBar bar = (DefaultTimeBar) a.timeBar;
                bar.setDuration(a.previewDurationMs);
                bar.setPosition(player.getCurrentPosition());
                bar.setBufferedPosition(player.getBufferedPosition());
                a.mainHandler.postDelayed(this, 200L);
                break;
            }
            case 2: { // PlayerActivity loadingRunnable: speed and buffer while the loading line shows
                PlayerActivity a = (PlayerActivity) target;
                if (a.loadingInfoOverlay == null || a.loadingInfoOverlay.getVisibility() != View.VISIBLE) break;
                // Elapsed time is at least 1 ms, so the division below is never by zero; e.g. a
                // counter of 2,048,000 after 2000 ms shows 2,048,000*1000/2000/1024 = 1000.
                long elapsedMs = Math.max(1L, System.currentTimeMillis() - a.loadingStartMs);
                if (a.loadingSpeedText != null) {
                    a.loadingSpeedText.setText(a.getString(R.string.player_loading_speed, a.retryCounter.get() * 1000L / elapsedMs / 1024L));
                }
                if (a.loadingBufferText != null) {
                    a.loadingBufferText.setText(a.getString(R.string.player_loading_buffer, player == null ? 0L : player.getTotalBufferedDuration() / 1000L));
                }
                // Reposts every 500 ms only while the overlay stays visible; a hidden or null
                // overlay ends the loop at the check above.
                a.loadingHandler.postDelayed(this, 500L);
                break;
            }
            case 3: { // PlayerActivity: the network is back, the no-network dialog goes
                PlayerActivity a = (PlayerActivity) target;
                if (a.noWifiDialog != null && a.noWifiDialog.isShowing()) a.noWifiDialog.dismiss();
                break;
            }
            case 4: { // PlayerActivity playbackCheckRunnable: still buffering 5 s after setup is a stall
                PlayerActivity a = (PlayerActivity) target;
                if (player == null || player.getPlaybackState() != Player.STATE_BUFFERING) break;
                // Counted like PlayerListener's retries: five, then the error view.
                a.retryAttempt++;
                // Attempts 1 to 5 restart the player with a toast naming the attempt; the sixth
                // resets both counters and shows the error view instead.
                if (a.retryAttempt > 5) {
                    a.retryAttempt = 0;
                    a.errorCount = 0;
                    a.setLoadingVisible(false);
                    a.showPlaybackError(a.getString(R.string.player_error_playback));
                } else {
                    Toast.makeText(a, a.getString(R.string.player_playback_error_retry, a.retryAttempt), Toast.LENGTH_SHORT).show();
                    a.releasePlayer();
                    a.startPlayback();
                }
                break;
            }
            case 5: { // PlayerActivity progressRunnable: the A-B loop jumps back to A at B
                PlayerActivity a = (PlayerActivity) target;
                if (player == null) break;
                // E.g. with abLoopState 2, loopStartMs 10000 and loopEndMs 20000, a check at
                // position 20150 seeks back to 10000.
                if (a.abLoopState == 2 && player.getCurrentPosition() >= a.loopEndMs) {
                    player.seekTo(a.loopStartMs);
                }
                // Rescheduled on every run that has a player, looping or not; only a null player
                // stops the cycle.
                a.scheduleProgressRefresh();
                break;
            }
            // 12: RecordingActivity keeps one to cancel in onPause but never posts it; no step is
            // known for it.
            default:
                break;
        }
    }
}
