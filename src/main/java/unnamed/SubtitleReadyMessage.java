package unnamed;

import android.net.Uri;
import android.view.View;

import com.cymemex.player.Fragments.DownloadedSeriesFragment;

import java.util.ArrayList;

// Main-thread deliveries, chosen by the kind: 9 a subtitle file is ready (callback, uri, quota
// left); 4 the grouped series download folders (fragment, load generation, groups).
public final class SubtitleReadyMessage implements Runnable {
    public final Object target;
    public final Object value;
    public final Object extra;
    public final int kind;

    public SubtitleReadyMessage(Object target, Object value, Object extra, int kind) {
        this.target = target;
        this.value = value;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                DownloadedSeriesFragment f = (DownloadedSeriesFragment) target;
                // Only the newest load is shown; an older scan that ends late is dropped.
                if (!f.isAdded() || (Integer) value != f.loadGeneration) {
                    return;
                }
                ArrayList groups = (ArrayList) extra;
                f.adapter.items.clear();
                f.adapter.items.addAll(groups);
                f.adapter.notifyDataSetChanged();
                f.emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                f.recyclerView.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            }
            case 9:
                ((SubtitleCallback) target).onSubtitleReady((Uri) value, (Integer) extra);
                break;
            default:
                break;
        }
    }
}
