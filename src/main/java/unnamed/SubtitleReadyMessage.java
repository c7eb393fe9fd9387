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
                // Rows: the series (its delete), then each season's name and its episodes.
                f.adapter.items.clear();
                for (Object g : groups) {
                    MediaGroup series = (MediaGroup) g;
                    f.adapter.items.add(new RowItem(null, series.name, series));
                    for (MediaSubgroup season : series.subgroups) {
                        if (!season.name.isEmpty()) f.adapter.items.add(new RowItem(null, season.name, null));
                        for (MediaEntry episode : season.entries) f.adapter.items.add(new RowItem(episode, null, null));
                    }
                }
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
