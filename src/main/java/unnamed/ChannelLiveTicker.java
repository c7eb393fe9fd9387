/*
 * A Runnable whose mode picks one of three jobs on a live-channel activity. Mode 0 closes the
 * loading dialog, resets the player and releases it if it is idle. Mode 1 checks the programme end
 * time and updates a progress bar once a minute. Any other mode refreshes the loading label,
 * throughput and buffer readouts every 700 ms. Modes 1 and default re-post the same instance
 * through the activity's handlers, so it keeps running until the end time passes or no stats
 * handler is set. All shared state lives in activity fields and the static player.
 */
package unnamed;

import android.widget.TextView;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.R;
import com.google.android.exoplayer2.BasePlayer;

import java.util.Locale;

public final class ChannelLiveTicker implements Runnable {
    public final int mode;
    public final ChannelLiveActivity activity;

    public ChannelLiveTicker(ChannelLiveActivity channelLiveActivity, int mode) {
        this.mode = mode;
        this.activity = channelLiveActivity;
    }

    @Override
    public final void run() {
        ChannelLiveActivity channelLiveActivity = this.activity;
        switch (this.mode) {
            case 0:
                channelLiveActivity.loadingDialog.dismiss();
                channelLiveActivity.resetPlayer();
                BasePlayer basePlayer = ChannelLiveActivity.player;
                // The player is released only when it exists and is not playing.
                if (basePlayer != null && !basePlayer.isPlaying()) {
                    channelLiveActivity.releasePlayer();
                    return;
                }
                return;
            case 1:
                // An endTime of 0 or less turns the timeout off. Once the end time is reached,
                // timedOut is set and the ticker stops re-posting itself.
                if (channelLiveActivity.endTime > 0 && System.currentTimeMillis() >= channelLiveActivity.endTime) {
                    channelLiveActivity.timedOut = true;
                    ChannelLiveActivity.onTimeout(channelLiveActivity);
                    return;
                } else {
                    // Requiring endTime > programStartMs keeps the divisor positive.
                    if (channelLiveActivity.progressBar != null && channelLiveActivity.endTime > channelLiveActivity.programStartMs) {
                        // The result is the percentage of the programme that has elapsed. For
                        // example, with a start of 0, an end of 3,600,000 and now at 900,000, the
                        // value is 900,000*100/3,600,000 = 25. The next line clamps it to 0..100
                        // for clocks before the start or past the end.
                        int progress = (int) (((System.currentTimeMillis() - channelLiveActivity.programStartMs) * 100) / (channelLiveActivity.endTime - channelLiveActivity.programStartMs));
                        int min = progress < 0 ? 0 : Math.min(progress, 100);
                        channelLiveActivity.progressBar.setProgress(min);
                    }
                    // The ticker re-posts itself once a minute.
                    channelLiveActivity.timerHandler.postDelayed(this, 60000);
                    return;
                }
            default:
                TextView textView = channelLiveActivity.loadingText;
                if (textView != null) {
                    textView.setText(channelLiveActivity.getString(R.string.loading_channel_id_prefix) + " " + channelLiveActivity.channelLabel());
                }
                long now = System.currentTimeMillis();
                // On the first tick lastSampleTime is 0, so elapsed is 0 and no speed is computed
                // until the second sample.
                long elapsed = channelLiveActivity.lastSampleTime > 0 ? now - channelLiveActivity.lastSampleTime : 0;
                // The bytes counted since the last tick are read and zeroed in one step, so bytes
                // added meanwhile fall into the next sample.
                long bytesRead = channelLiveActivity.bytesCounter.getAndSet(0);
                channelLiveActivity.lastSampleTime = now;
                if (elapsed > 0 && bytesRead > 0) {
                    // Bytes per millisecond equals decimal kilobytes per second. For example,
                    // 70,000 bytes over 700 ms gives 100.0, shown as "100.0KB/s".
                    channelLiveActivity.speed = ((double) bytesRead) / ((double) elapsed);
                    channelLiveActivity.speedTime = now;
                }
                if (channelLiveActivity.speedText != null) {
                    // A speed more than 1.5 s old is shown as 0, so a stalled stream does not keep
                    // showing its last rate.
                    double kbPerSec = (channelLiveActivity.speedTime <= 0 || now - channelLiveActivity.speedTime > 1500) ? 0.0d : channelLiveActivity.speed;
                    // From 1000 upward the value is divided by 1000 and shown as MB/s, so 2500
                    // becomes "2.5MB/s". Locale.US keeps the decimal point a dot.
                    channelLiveActivity.speedText.setText(kbPerSec >= 1000.0d ? String.format(Locale.US, "%.1fMB/s", new Object[]{Double.valueOf(kbPerSec / 1000.0d)}) : String.format(Locale.US, "%.1fKB/s", new Object[]{Double.valueOf(kbPerSec)}));
                }
                if (channelLiveActivity.bufferText != null) {
                    int bufferPercent = 0;
                    try {
                        if (ChannelLiveActivity.player != null) {
                            // Target buffer in ms: shorter in low-latency mode
                            long targetMs = channelLiveActivity.lowLatency ? 1500L : 5000L;
                            long bufferedPosition = ChannelLiveActivity.player.getBufferedPosition() - ChannelLiveActivity.player.getCurrentPosition();
                            // The buffer ahead of playback is taken as a share of the target. With
                            // 3000 ms ahead and a 5000 ms target it shows 60%; in low-latency mode
                            // the same 3000 ms caps at 100%. A negative lead counts as 0.
                            bufferPercent = (int) Math.min(100, ((bufferedPosition >= 0 ? bufferedPosition : 0) * 100) / targetMs);
                        }
                    } catch (Exception unused) {
                    }
                    // Any exception from the player leaves the readout at 0%.
                    channelLiveActivity.bufferText.setText(bufferPercent + "%");
                }
                // Rescheduling depends on statsHandler; when it is null the stats loop ends after
                // this pass.
                if (channelLiveActivity.statsHandler != null) {
                    channelLiveActivity.statsHandler.postDelayed(this, 700);
                    return;
                }
                return;
        }
    }
}
