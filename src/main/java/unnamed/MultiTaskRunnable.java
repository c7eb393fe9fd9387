/*
 * One Runnable class serves eight unrelated jobs chosen by kind, with target, payload, extra and
 * requestId reused differently by each. Kinds 0 and 2 scan downloaded movie or series folders and
 * hand the results to the UI thread, kind 0 through a kind 1 instance that fills the movies list.
 * Kind 3 stores a loaded page in a PagedMovieAdapter, and kind 4 shows download progress. Kinds 5
 * and 6 step SplashActivity through batches of URLs, kind 7 fetches movie credits, and any other
 * kind runs a scheduled work item. requestId carries the load generation, page index, progress
 * value, batch index or movie id as each kind needs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymemex.player.Activities.SplashActivity;
import com.cymemex.player.Fragments.DownloadedMoviesFragment;
import com.cymemex.player.Fragments.DownloadedSeriesFragment;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class MultiTaskRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final Object payload;

    public final Object extra;

    public final int requestId;

    public MultiTaskRunnable(Object target, int requestId, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.requestId = requestId;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Same fields as the first constructor, with payload and requestId swapped in the argument
     * order; kind 5 uses it to chain the next batch.
     */
    public MultiTaskRunnable(Object target, Object payload, int requestId, Runnable extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.requestId = requestId;
        this.extra = extra;
    }

    public MultiTaskRunnable(Fragment fragment, Context context, HashSet set, int requestId, int kind) {
        this.kind = kind;
        this.target = fragment;
        this.payload = context;
        this.extra = set;
        this.requestId = requestId;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                DownloadedMoviesFragment moviesFragment = (DownloadedMoviesFragment) this.target;
                Context appContext = (Context) this.payload;
                ArrayList scannedFiles = MediaFileScanner.collectFiles(StorageUtils.listDownloadFolders(appContext, "Movies"), (HashSet) this.extra);
                // Look up movie names for files named by a numeric id
                HashMap<String, String> names = new HashMap<>();
                for (MediaEntry entry : (ArrayList<MediaEntry>) scannedFiles) {
                    // Only all-digit names longer than two characters are looked up: 603
                    // qualifies, while 42 and movie1 do not.
                    if (!entry.name.matches("[0-9]+") || entry.name.length() <= 2) continue;
                    try {
                        MovieDatabase db = MovieDatabase.getInstance(appContext);
                        // A digit string too long for an int, such as 99999999999, makes parseInt
                        // throw and is skipped by the catch below.
                        int id = Integer.parseInt(entry.name);
                        MovieStreamsGetterSetter movie = db.getMovie(id);
                        // An unknown id falls back to the id itself as the display name.
                        String name = movie != null ? movie.getName() : String.valueOf(id);
                        if (name != null && !name.isEmpty()) {
                            names.put(entry.file.getAbsolutePath(), name);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // Posts only while the fragment is attached, since requireActivity throws
                // otherwise; the request id travels along so the UI step can discard stale
                // results.
                if (moviesFragment.isAdded()) {
                    moviesFragment.requireActivity().runOnUiThread(new MultiTaskRunnable(moviesFragment, this.requestId, names, scannedFiles, 1));
                }
                break;
            }
            case 1: {
                DownloadedMoviesFragment moviesFragment = (DownloadedMoviesFragment) this.target;
                // Drops the result when the fragment has detached or a newer load has changed
                // loadGeneration since this scan began.
                if (!moviesFragment.isAdded() || this.requestId != moviesFragment.loadGeneration) break;
                moviesFragment.movieNames.clear();
                moviesFragment.movieNames.putAll((HashMap) this.payload);
                ArrayList<RowItem> rowItems = new ArrayList<>();
                long totalSize = 0;
                for (MediaEntry entry : (ArrayList<MediaEntry>) this.extra) {
                    rowItems.add(new RowItem(entry, null, null));
                    totalSize += entry.size;
                }
                DownloadsAdapter adapter = moviesFragment.adapter;
                ArrayList items = (ArrayList) adapter.items;
                items.clear();
                items.addAll(rowItems);
                adapter.notifyDataSetChanged();
                boolean empty = ((ArrayList) this.extra).isEmpty();
                // The empty view shows only when no files were found,
                // and the list and header only when some were.
                moviesFragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                moviesFragment.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                moviesFragment.headerView.setVisibility(!empty ? View.VISIBLE : View.GONE);
                // The plural form is picked by the file count, then joined to the formatted total
                // size with a middle dot.
                String countLabel = moviesFragment.getResources()
                        .getQuantityString(R.plurals.download_videos_count, ((ArrayList) this.extra).size(), new Object[]{((ArrayList) this.extra).size()});
                String sizeLabel = CacheStore.formatSize(totalSize);
                moviesFragment.headerText.setText(countLabel + " · " + sizeLabel);
                break;
            }
            case 2: {
                DownloadedSeriesFragment seriesFragment = (DownloadedSeriesFragment) this.target;
                Context appContext = (Context) this.payload;
                ArrayList groups = MediaFileScanner.groupFolders(StorageUtils.listDownloadFolders(appContext, "Series"), (HashSet) this.extra);
                if (seriesFragment.isAdded()) {
                    // The series groups go to the UI thread as a kind 4 SubtitleReadyMessage
                    // carrying the same request id.
                    seriesFragment.requireActivity().runOnUiThread(new SubtitleReadyMessage(seriesFragment, this.requestId, groups, 4));
                    break;
                }
                break;
            }
            case 3: {
                PagedMovieAdapter adapter = (PagedMovieAdapter) this.target;
                // The page leaves the pending set before the query check, so a discarded result
                // still clears it.
                adapter.pendingPages.remove(this.requestId);
                // Reference comparison: a page loaded for an older query object is ignored.
                if (this.payload != adapter.currentQuery)
                    break;

                adapter.pages.put(this.requestId, (ArrayList) this.extra);
                adapter.loaded = true;
                // The first load or a requested reload redraws everything. Later pages refresh
                // only their own positions at 200 per page, so page 2 with 150 rows updates
                // positions 400 to 549.
                if (adapter.firstLoad || adapter.reloadRequested) {
                    adapter.firstLoad = false;
                    adapter.reloadRequested = false;
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeChanged(this.requestId * 200, ((ArrayList) this.extra).size());
                }
                break;
            }
            case 4: {
                ProgressBar progressBar = (ProgressBar) this.target;
                // Leaves indeterminate mode so the numeric progress shows, then writes the same
                // value into the label.
                progressBar.setIndeterminate(false);
                progressBar.setProgress(this.requestId);
                String label = ((Activity) this.extra).getString(R.string.update_downloading_percent, new Object[]{this.requestId});
                ((TextView) this.payload).setText(label);

                break;
            }
            case 5: {
                int nextIndex = this.requestId + 1;
                ArrayList<List<String>> urls = (ArrayList<List<String>>) this.payload;
                SplashData splashData = (SplashData) this.extra;
                SplashActivity splashActivity = (SplashActivity) this.target;
                // After the last batch the final callback runs: with 3 batches, finishing index 2
                // gives nextIndex 3 and runs splashData instead of another batch.
                if (nextIndex >= urls.size()) {
                    splashData.run();
                    return;
                }
                // The next batch completes by running a new kind 5 instance with nextIndex, so
                // batches run one after another.
                splashActivity.runBatch(urls.get(nextIndex), new MultiTaskRunnable(splashActivity, urls, nextIndex, splashData, 5));
                break;
            }
            case 6: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                int nextIndex = this.requestId + 1;
                ArrayList<List<String>> urls = (ArrayList<List<String>>) this.payload;
                Runnable runnable = (Runnable) this.extra;
                // Hands the following batch index back to SplashActivity.runBatches together with
                // the caller's runnable.
                splashActivity.runBatches(urls, nextIndex, runnable);
                break;
            }
            case 7: {
                String apiKey = (String) this.payload;
                DownloadCallback callback = (DownloadCallback) this.extra;
                TmdbManager tmdbManager = (TmdbManager) this.target;
                try {
                    String url = TmdbManager.apiBase + "/movie/" + this.requestId + "/credits?api_key=" + apiKey;
                    ArrayList members = TmdbManager.fetchCredits(url);
                    // No callback is posted for a null or empty cast list; errors are only logged
                    // under the CastRow tag.
                    if (members != null && !members.isEmpty()) {
                        tmdbManager.mainHandler.post(new CallbackRunnable(callback, members, 1));
                    }
                } catch (Exception e) {
                    ErrorLog.logError(e, new StringBuilder("fetchMovieCastById error: "), "CastRow");
                }
                break;
            }
            default: {
                ScheduledWork work = (ScheduledWork) this.payload;
                Runnable runnable = (Runnable) this.extra;
                ConnectivityScheduler scheduler = (ConnectivityScheduler) this.target;
                TaskExecutor executor = scheduler.executor;
                try {
                    WorkStore workStore = scheduler.store;

                    // Queues a ChannelCallback on the store before checking the network.
                    ChannelCallback channelCallback = new ChannelCallback(29, workStore);
                    executor.submit(channelCallback);
                    NetworkInfo networkInfo = ((ConnectivityManager) scheduler.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // A missing active network counts as offline. When connected, the work is
                    // dispatched right away; otherwise a kind 4 WorkRunnable is queued on the
                    // executor.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        scheduler.dispatch(work, this.requestId);
                        break;
                    }
                    WorkRunnable workRunnable = new WorkRunnable(scheduler, work, this.requestId, 4);
                    executor.submit(workRunnable);
                    break;
                } catch (SchedulerException e) {
                    // On failure the callback receives requestId + 1 with false.
                    scheduler.callback.onResult(work, this.requestId + 1, false);
                } finally {
                    // The runnable always runs, whether the work was dispatched, queued or failed.
                    runnable.run();
                }

                break;
            }
        }
    }
}
