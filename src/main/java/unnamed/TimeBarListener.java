package unnamed;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.google.android.exoplayer2.ui.TimeBar;

/** Scrubbing on the time bar shows the offset from where the drag began. */
public final class TimeBarListener implements TimeBar.OnScrubListener {
    public final PlayerActivity activity;

    public TimeBarListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrubStart(TimeBar timeBar, long position) {
        this.activity.isScrubbing = true;
        this.activity.seekPreviewBaseMs = PlayerActivity.player != null ? PlayerActivity.player.getCurrentPosition() : position;
        this.activity.isSeekPreviewing = false;
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, long position) {
        this.activity.onSeekPreview(position);
    }

    @Override
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        this.activity.isScrubbing = false;
        if (!canceled && PlayerActivity.player != null) {
            PlayerActivity.player.seekTo(position);
        }
        this.activity.playerView.setCustomErrorMessage(null);
    }
}
