/*
 * Only onBytesTransferred does any work; the other transfer callbacks are empty. Counts go into
 * atomic counters on the target activity, because the data sources report transfers on their
 * loading threads while the activity reads the counters elsewhere. The code decides which activity
 * type the target is cast to.
 */
package unnamed;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

// Transfer listener of the data sources, chosen by the code: 1 counts the player's downloaded
// bytes for the loading overlay, 2 those of the live screen's player.
public final class PlaybackListener implements TransferListener {
    public final Object target;
    public final int code;

    public PlaybackListener(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public final void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public final void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        // Only network transfers are counted, so cache or local file reads do not add to the
        // figure. For example, three network reads of 8192 bytes add 24576.
        if (code == 1 && isNetwork) {
            ((PlayerActivity) target).retryCounter.addAndGet(bytesTransferred);
        } else if (code == 2 && isNetwork) {
            ((ChannelLiveActivity) target).bytesCounter.addAndGet(bytesTransferred);
        }
    }

    @Override
    public final void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
