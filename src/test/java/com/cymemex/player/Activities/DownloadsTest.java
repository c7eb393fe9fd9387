/*
 * Robolectric tests of the downloads screens: the hub with its counts and free space, the
 * downloading and downloaded movie tabs, the series tree, and the play, rename and delete actions
 * on a row. Before each test the app is reset and three 1 MiB files are placed in folders built by
 * StorageUtils, so the scanner finds one movie and two episodes of one series in two seasons.
 * Tests that need a download in progress run a loopback HTTP server whose reply waits on a latch
 * and enqueue into the shared AppState.fetchInstance. They release the latch and stop the server
 * in finally, so no handler thread is left waiting.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.AppFlow;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.Fragments.DownloadedMoviesFragment;
import com.cymemex.player.Fragments.DownloadedSeriesFragment;
import com.cymemex.player.Fragments.DownloadingMoviesFragment;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Download;
import com.cymemex.player.fetch.fetch2.Status;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import unnamed.AppState;
import unnamed.DownloadRequest;
import unnamed.StorageUtils;

/** Downloads (issue 14): hub, downloading and downloaded tabs, play, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Files placed by setUp; tests check on disk that they were renamed or deleted.
     */
    private File movie, episode1, episode2;

    /** A file of the least size the scanner lists, where the enqueuers put a download. */
    private static File place(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // Extends the file to 1 << 20 = 1,048,576 bytes without writing any content.
            r.setLength(1 << 20);
        }
        return f;
    }

    @Before
    public void downloaded() throws Exception {
        AppFlow.reset();
        // The static fetch instance is cleared for each test; tests that need one get it through
        // DownloadsActivity.initFetch.
        AppState.fetchInstance = null;
        android.content.Context c = AppFlow.context();
        // The movie goes under the Movies, mp4 and Drama arguments; the episodes go under Series
        // with the series and season names, S1 and S2.
        movie = place(StorageUtils.getDownloadDir(c, "Movies", "mp4", "Drama"), "The Film.mp4");
        episode1 = place(StorageUtils.getDownloadDir(c, "Series", "mp4", "Comedy", "The Show", "S1"), "Pilot.mp4");
        episode2 = place(StorageUtils.getDownloadDir(c, "Series", "mp4", "Comedy", "The Show", "S2"), "Return.mp4");
    }

    /** A loopback server whose movie answer waits for the latch: a download that stays in progress. */
    private static HttpServer slowServer(CountDownLatch release) throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 means the default.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same answer: wait for the latch, then send 1 MiB of zeros with its
        // length declared.
        s.createContext("/", ex -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, 1 << 20);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[1 << 20]);
            }
        });
        // A cached pool, so one blocked handler does not hold up other requests.
        s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        s.start();
        return s;
    }

    private static File startDownload(HttpServer server, String name) {
        File target = new File(StorageUtils.getDownloadDir(AppFlow.context(), "Movies", "mp4", "Drama"), name);
        // initFetch needs an activity, so one is built without setup only to supply it.
        DownloadsActivity.initFetch(Robolectric.buildActivity(DownloadsActivity.class).get());
        // The target's absolute path is inside the Drama movies folder, so the file shows up in
        // the downloaded list once the download completes.
        AppState.fetchInstance.enqueue(new DownloadRequest("http://127.0.0.1:" + server.getAddress().getPort()
                + "/movie/alice/secret1/301.mp4", target.getAbsolutePath()), null, null);
        return target;
    }

    @Test
    public void hubShowsFolderFreeSpaceCountsAndActiveDownloads() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = slowServer(release);
        try {
            startDownload(server, "Next.mp4");
            // Registers 100 blocks, 50 free and 50 available, for external storage, so the
            // free-space line has values to show.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 50);
            DownloadsActivity hub = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
            // The hub fills its counts asynchronously; the movies line counts only the placed
            // movie, because Next.mp4 is still running.
            AppFlow.idleUntil(() -> hub.moviesMetaText.getText().toString().startsWith("1 video"));
            assertEquals(StorageUtils.getDownloadDir(hub).getAbsolutePath(), hub.storagePathText.getText().toString());
            assertTrue(hub.freeSpaceText.isShown());
            // Two episodes across two seasons.
            assertTrue(hub.seriesMetaText.getText().toString().startsWith("2 videos · 2"));
            assertEquals(hub.getString(R.string.download_active_count, 1), hub.moviesActiveText.getText().toString());
            // No series download is active, so that line stays hidden.
            assertFalse(hub.seriesActiveText.isShown());
        } finally {
            // Released before stopping so the blocked handler can return.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void downloadIsListedWhileRunningThenMovesToDownloaded() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = slowServer(release);
        try {
            File target = startDownload(server, "Next.mp4");
            DownloadedMoviesActivity a = Robolectric.buildActivity(DownloadedMoviesActivity.class).setup().get();
            DownloadingMoviesFragment downloading = (DownloadingMoviesFragment) tab(a.viewPager, 0);
            // The downloading tab is page 0, and the screen opens on it while a download runs.
            AppFlow.idleUntil(() -> downloading.listView.getCount() == 1);
            assertTrue(downloading.listView.getItemAtPosition(0).toString().startsWith("Next.mp4 ("));
            assertEquals(0, a.viewPager.getCurrentItem());

            release.countDown();
            // A one-element array lets the lambda keep the status delivered by getDownloads'
            // callback.
            Object[] status = {null};
            AppFlow.idleUntil(() -> {
                // The first download is the only one queued.
                AppState.fetchInstance.getDownloads(l -> status[0] = ((Download) ((java.util.List) l).get(0)).getStatus());
                return status[0] == Status.COMPLETED;
            });
            // All 1,048,576 bytes the server sent were written.
            assertEquals(1 << 20, target.length());
            // Once done, the screen opens on the downloaded tab, which lists it.
            DownloadedMoviesActivity again = Robolectric.buildActivity(DownloadedMoviesActivity.class).setup().get();
            // With nothing left downloading, a new screen moves to tab 1.
            AppFlow.idleUntil(() -> again.viewPager.getCurrentItem() == 1);
            DownloadedMoviesFragment downloaded = (DownloadedMoviesFragment) tab(again.viewPager, 1);
            // Two rows: the placed movie and the finished Next.mp4.
            AppFlow.idleUntil(() -> downloaded.adapter.getItemCount() == 2);
        } finally {
            release.countDown();
            server.stop(0);
        }
    }

    private static androidx.fragment.app.Fragment tab(androidx.viewpager.widget.ViewPager pager, int i) throws Exception {
        // Fragments are taken from the adapter's fragments list, and the wait covers the creation
        // of their views.
        androidx.fragment.app.Fragment f = ((unnamed.TabPagerAdapter) pager.getAdapter()).fragments.get(i);
        AppFlow.idleUntil(() -> f.getView() != null);
        return f;
    }

    private static RecyclerView rows(androidx.fragment.app.Fragment f, int count) throws Exception {
        RecyclerView list = f.requireView().findViewById(R.id.rv_downloaded);
        AppFlow.idleUntil(() -> {
            // Measured and laid out each round so the RecyclerView creates a child view per item;
            // getChildCount counts only laid-out rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    private static String text(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.rowTitle)).getText().toString();
    }

    @Test
    public void seriesAreGroupedBySeriesSeasonAndEpisode() throws Exception {
        DownloadedSeriesActivity a = Robolectric.buildActivity(DownloadedSeriesActivity.class).setup().get();
        // Five rows: the series, then each season followed by its episode.
        RecyclerView list = rows(tab(a.viewPager, 1), 5);
        String[] expected = {"The Show", "S1", "Pilot.mp4", "S2", "Return.mp4"};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], text(list, i));
    }

    @Test
    public void movieRowPlaysRenamesAndDeletes() throws Exception {
        DownloadedMoviesActivity a = Robolectric.buildActivity(DownloadedMoviesActivity.class).setup().get();
        DownloadedMoviesFragment f = (DownloadedMoviesFragment) tab(a.viewPager, 1);
        // A second movie is added and the list reloaded, so a rename has a name to collide with.
        place(movie.getParentFile(), "Other.mp4");
        f.reloadDownloads();
        RecyclerView list = rows(f, 2);
        // Row order is not fixed, so the movie's row is found by its title.
        int row = text(list, 0).equals("The Film.mp4") ? 0 : 1;

        list.getChildAt(row).performClick();
        // The row menu: item 0 plays, 1 renames, 2 deletes.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("downloaded", play.getStringExtra("type"));
        // The name extra carries the file's absolute path.
        assertEquals(movie.getAbsolutePath(), play.getStringExtra("name"));

        // Rename to a name another download has: refused, the file stays; a new name is taken.
        list.getChildAt(row).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edtFileName);
        // "Other" is typed without extension, yet it collides with Other.mp4; likewise "Renamed"
        // becomes Renamed.mp4.
        name.setText("Other");
        rename.findViewById(R.id.btnSubmit).performClick();
        // The refusal shows as an error on the field and leaves the file untouched.
        assertNotNull(name.getError());
        assertTrue(movie.exists());
        name.setText("Renamed");
        rename.findViewById(R.id.btnSubmit).performClick();
        File renamed = new File(movie.getParentFile(), "Renamed.mp4");
        assertTrue(renamed.exists());
        AppFlow.idleUntil(() -> list.getChildCount() == 2 && (text(list, 0).equals("Renamed.mp4") || text(list, 1).equals("Renamed.mp4")));

        // Delete both after the confirm: toast, rows gone, the emptied category folder removed.
        for (int left = 2; left > 0; left--) {
            list.getChildAt(0).performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            assertEquals(a.getString(R.string.download_deleted_successfully), ShadowToast.getTextOfLatestToast());
            int remaining = left - 1;
            AppFlow.idleUntil(() -> f.adapter.getItemCount() == remaining);
        }
        // Deleting the last movie also removed the Drama folder.
        assertFalse(movie.getParentFile().exists());
        assertTrue(f.emptyView.isShown());
    }

    @Test
    public void seriesRowDeletesTheWholeSeries() throws Exception {
        DownloadedSeriesActivity a = Robolectric.buildActivity(DownloadedSeriesActivity.class).setup().get();
        DownloadedSeriesFragment f = (DownloadedSeriesFragment) tab(a.viewPager, 1);
        // Clicking the series header row asks to confirm deleting the whole series.
        rows(f, 5).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        AppFlow.idleUntil(() -> f.adapter.getItemCount() == 0);
        assertFalse(episode1.exists());
        // Two levels above S2's episode is the series folder, which is gone as well.
        assertFalse(episode2.getParentFile().getParentFile().exists());
    }
}
