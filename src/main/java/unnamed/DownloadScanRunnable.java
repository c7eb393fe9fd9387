/*
 * Counts and totals downloaded files in two passes, then updates the downloads screen. Movies come
 * back as a flat list of MediaEntry. Series come back as MediaGroup objects holding MediaSubgroup
 * seasons of entries, so episodes are counted by walking all three levels. The scan runs on
 * whatever thread calls run, and only the final text update is posted to the UI thread. The active
 * paths and counts are captured by the caller and are not read again here.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cymemex.player.Activities.DownloadsActivity;
import com.cymemex.player.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Downloads screen summary, run off the UI thread: scans the movie and series download folders
 * (skipping files still being downloaded) and shows count and size of each, plus how many are
 * still downloading.
 */
public final class DownloadScanRunnable implements Runnable {
    public final DownloadsActivity activity;
    public final Context context;
    /**
     * The scanner receives these paths so that partial files add nothing to the counts or sizes.
     */
    public final HashSet<String> activePaths;
    /**
     * Number of movie downloads in progress, shown on the movie card's second line; activeSeries
     * does the same for the series card.
     */
    public final int activeMovies;
    public final int activeSeries;

    public DownloadScanRunnable(DownloadsActivity activity, Context context, HashSet<String> activePaths, int activeMovies, int activeSeries) {
        this.activity = activity;
        this.context = context;
        this.activePaths = activePaths;
        this.activeMovies = activeMovies;
        this.activeSeries = activeSeries;
    }

    @Override
    public final void run() {
        ArrayList movies = MediaFileScanner.collectFiles(StorageUtils.listDownloadFolders(context, "Movies"), activePaths);
        long movieBytes = 0;
        for (Object e : movies) movieBytes += ((MediaEntry) e).size;
        int episodes = 0;
        long seriesBytes = 0;
        for (Object g : MediaFileScanner.groupFolders(StorageUtils.listDownloadFolders(context, "Series"), activePaths)) {
            for (MediaSubgroup season : ((MediaGroup) g).subgroups) {
                for (MediaEntry e : season.entries) {
                    episodes++;
                    seriesBytes += e.size;
                }
            }
        }
        // These are copied into effectively final locals so the UI lambda can capture them; the
        // loop variables are reassigned and cannot be captured.
        int movieCount = movies.size();
        long movieSize = movieBytes;
        int episodeCount = episodes;
        long seriesSize = seriesBytes;
        activity.runOnUiThread(() -> {
            // The scan may finish after the user has left the screen, and returning here keeps the
            // update off a closing activity's views.
            if (activity.isFinishing()) return;
            show(activity.moviesMetaText, activity.moviesActiveText, movieCount, movieSize, activeMovies);
            show(activity.seriesMetaText, activity.seriesActiveText, episodeCount, seriesSize, activeSeries);
        });
    }

    // "3 videos · 1.2 GB"; the active line is hidden when nothing is downloading.
    private void show(TextView meta, TextView active, int count, long bytes, int activeCount) {
        // getQuantityString takes count twice: once to pick the plural form and once as the format
        // argument, so 1 and 3 get different wording.
        meta.setText(activity.getResources().getQuantityString(R.plurals.download_videos_count, count, count)
            + " · " + CacheStore.formatSize(bytes));
        // The text is set even while the view is hidden, so it is already correct if a later call
        // shows it.
        active.setVisibility(activeCount > 0 ? View.VISIBLE : View.GONE);
        active.setText(activity.getString(R.string.download_active_count, activeCount));
    }
}
