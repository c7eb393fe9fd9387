package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.R;

import java.lang.ref.WeakReference;

// UI steps posted by BackgroundTask, chosen by the kind: 0 wallpaper ready, 5 EPG source updated
// (ChannelLiveActivity; the listener of that download), 12 EPG source downloaded.
public final class MainThreadTask implements Runnable, EpgSourceItem {
    public final int kind;
    public final Object first;
    public final Object second;

    public MainThreadTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The view may be gone by the time the decode finishes.
                View view = (View) ((WeakReference) first).get();
                if (view != null) {
                    view.setBackground((BitmapDrawable) second);
                }
                break;
            }
            case 5: {
                Activity owner = (Activity) ((PlayerSettings) first).owner;
                if (!owner.isFinishing()) {
                    Toast.makeText(owner, owner.getString(R.string.player_epg_reloaded), Toast.LENGTH_SHORT).show();
                    ((ChannelLiveActivity) owner).loadShortEpg(ChannelListAdapter.lastChannelId);
                }
                break;
            }
            case 12:
                ((EpgSourceItem) first).onDownloaded((EpgSource) second);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onProgress(long bytes) {
    }

    @Override
    public final void onDownloaded(EpgSource source) {
        run();
    }

    // The failure message as the EPG sources screen shows it (EpgDownloadItem).
    @Override
    public final void onFailed(String message) {
        Activity owner = (Activity) ((PlayerSettings) first).owner;
        Toast.makeText(owner, owner.getString(R.string.epg_download_failed, message), Toast.LENGTH_LONG).show();
    }
}
