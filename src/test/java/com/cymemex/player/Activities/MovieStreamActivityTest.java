/*
 * Drives the movies screen, the movie detail and movie downloads through Robolectric against a
 * local panel server. Each test checks the rendered rows, toasts and started intents, and the HTTP
 * requests the panel logged. setUp points the app's base URL at the panel and stores a signed-in
 * account before each test. tearDown closes the panel and releases players so no test inherits
 * another's playback. movies() walks splash, main and movies screens, and detailOfTheFilm() goes
 * one step further into the first movie's detail. rows(), vodRequests(), requested() and
 * downloaded() read results back, relying on the panel's fixed data: Drama holds three films and
 * Action one.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import panel.PanelServer;
import unnamed.PlayerSettings;
import unnamed.PreferencesHolder;

/** Movies from the main screen against the stand-in panel (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class MovieStreamActivityTest {
    /**
     * Started fresh for each test; its requests() log, in arrival order, is what every request
     * assertion reads.
     */
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        // commit() writes synchronously, so the base URL is stored before the splash screen reads
        // it.
        AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", panel.baseUrl()).commit();
        // The account is stored directly instead of through the sign-in form; its username and
        // password are the ones the panel accepts and that appear in every expected request path.
        PreferencesHolder.getInstance(AppFlow.context()).saveAccount("alice", "secret1", "", "1", "Active", "", "0", "0",
                "", "2", "", "", "", "", "", "", "", "");
        PreferencesHolder.getInstance(AppFlow.context()).setLoggedIn(true);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so a player or server left by one test cannot
        // affect the next.
        panel.close();
        AppFlow.releasePlayers();
    }

    /** Signed in: the splash loads the lists and opens the main screen; its Movies entry opens the movies screen. */
    private MovieStreamActivity movies() throws Exception {
        // The splash is started as after a sign-in (isFromLogin), and next() waits for the
        // activity it starts and builds it, giving the main screen.
        Activity main = AppFlow.next(AppFlow.start(new Intent(AppFlow.context(), SplashActivity.class).putExtra("isFromLogin", true)));
        main.findViewById(R.id.dashMovies).performClick();
        return (MovieStreamActivity) AppFlow.next(main);
    }

    /** The texts of a list's rows once their pages are read. */
    private static List<String> rows(RecyclerView list) throws Exception {
        List<String> texts = new ArrayList<>();
        AppFlow.idleUntil(() -> {
            // A RecyclerView has no child rows under Robolectric until measured and laid out; an
            // exact 800 by 800 pass binds enough rows for these short lists.
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 800);
            // Cleared on every poll because idleUntil may run this lambda many times.
            texts.clear();
            for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
            // A row whose text is still empty is not bound yet, so polling goes on; a list with no
            // children passes at once, since nothing empty is found.
            return !texts.contains("");
        });
        return texts;
    }

    private List<String> vodRequests() {
        List<String> out = new ArrayList<>();
        // Keeps only per-category movie list requests, so other panel traffic does not affect the
        // counts.
        for (String r : panel.requests()) if (r.contains("get_vod_streams&category_id=")) out.add(r);
        return out;
    }

    @Test
    public void categoriesShowTheirMoviesInVodSortOrderAndReloadOnRequest() throws Exception {
        // Set before the screen opens, so the first render already uses Z-A: Drama's films come
        // out Zed, The, Another.
        PlayerSettings.getInstance(AppFlow.context()).setVodSort("Z-A");
        MovieStreamActivity screen = movies();
        assertEquals(List.of("Drama", "Action"), rows(screen.categoryList));
        assertEquals(List.of("Zed Film", "The Film", "Another Film"), rows(screen.movieList));
        // Child 1 is Action; its single movie replaces Drama's rows.
        screen.categoryList.getChildAt(1).performClick();
        assertEquals(List.of("Action Movie"), rows(screen.movieList));

        // Long click on Drama, "Reload": its movies are requested from the panel again.
        screen.categoryList.getChildAt(0).performLongClick();
        // The long click opened a dialog whose item 0 is the reload choice.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(confirm).clickOnItem(0);
        // The list is emptied at once, before the panel answers, which is why the count is 0 here
        // and the wait below is for 3.
        assertEquals(0, screen.movieList.getAdapter().getItemCount());
        AppFlow.idleUntil(() -> screen.movieList.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Zed Film", "The Film", "Another Film"), rows(screen.movieList));
        // Only one category request is logged although Drama was shown twice and Action once, so
        // the earlier showings made no per-category request; category_id 10 is Drama.
        assertEquals(List.of("GET /player_api.php?username=alice&password=secret1&action=get_vod_streams&category_id=10"), vodRequests());

        // A refused load is tried once more, then reported.
        PreferencesHolder.getInstance(screen).prefs.edit().putString("password", "wrong").commit();
        screen.categoryList.getChildAt(0).performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        AppFlow.idleUntil(() -> {
            // The main looper's clock is moved 200 ms per poll so a delayed retry can run; polling
            // ends when the server-down toast shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return screen.getString(R.string.server_down_error).equals(ShadowToast.getTextOfLatestToast());
        });
        // 3 = the one successful reload plus the refused attempt and its single retry.
        assertEquals(3, vodRequests().size());
        // After the refusal the list stays empty instead of keeping Drama's old rows.
        assertEquals(0, screen.movieList.getAdapter().getItemCount());
    }

    /** The sort button's option: its pick is kept as vodSort. */
    private static void sortBy(MovieStreamActivity screen, int option) {
        // The option index is passed straight to the dialog; the next test shows 0 gives no sort,
        // 1 A-Z and 2 Z-A.
        screen.findViewById(R.id.btn_sort).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(option);
    }

    @Test
    public void theSortButtonOrdersTheMoviesAndTheChoiceHoldsForAnotherCategory() throws Exception {
        MovieStreamActivity screen = movies();
        // Option 1 sorts A-Z: Another, The, Zed.
        sortBy(screen, 1);
        assertEquals(List.of("Another Film", "The Film", "Zed Film"), rows(screen.movieList));
        sortBy(screen, 2);
        assertEquals(List.of("Zed Film", "The Film", "Another Film"), rows(screen.movieList));
        // Switching to Action and back to Drama re-renders Drama, which must keep the Z-A choice
        // made before.
        screen.categoryList.getChildAt(1).performClick();
        screen.categoryList.getChildAt(0).performClick();
        assertEquals(List.of("Zed Film", "The Film", "Another Film"), rows(screen.movieList));
        // Option 0 gives the unsorted order The, Another, Zed, which detailOfTheFilm relies on to
        // find The Film at row 0.
        sortBy(screen, 0);
        assertEquals(List.of("The Film", "Another Film", "Zed Film"), rows(screen.movieList));
    }

    private MovieDetailActivity detailOfTheFilm() throws Exception {
        MovieStreamActivity screen = movies();
        // Guards the default order, so the click below opens The Film, stream 301, which the
        // detail tests expect.
        assertEquals("The Film", rows(screen.movieList).get(0));
        screen.movieList.getChildAt(0).performClick();
        return (MovieDetailActivity) AppFlow.next(screen);
    }

    private void tmdb(boolean enabled, String key) {
        // Points TMDB calls at the panel's /tmdb/3 and /img paths, so TMDB lookups land in the
        // same request log.
        AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("tmdb_enabled", enabled)
                .putString("tmdb_user_key", key).putString("tmdb_api_base", panel.baseUrl() + "/tmdb/3")
                .putString("tmdb_image_base", panel.baseUrl() + "/img").commit();
    }

    /** Waits until the TMDB thread has run what was queued so far. */
    private static void tmdbIdle() throws Exception {
        // Each empty task is awaited in turn; three rounds let work queued by earlier tasks finish
        // too, then the main looper is idled to deliver their results to the screen.
        for (int i = 0; i < 3; i++) unnamed.TmdbManager.getInstance().executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean requested(String part) {
        return panel.requests().stream().anyMatch(r -> r.contains(part));
    }

    @Test
    public void detailShowsTheMovieWithItsTmdbCast() throws Exception {
        tmdb(true, "tmdb-key-1");
        MovieDetailActivity detail = detailOfTheFilm();
        assertEquals("The Film", ((TextView) detail.findViewById(R.id.tvMovieName)).getText().toString());
        assertEquals("7.1", ((TextView) detail.findViewById(R.id.tvRating)).getText().toString());
        assertEquals("2023-11-14", ((TextView) detail.findViewById(R.id.tvAdded)).getText().toString());
        // The info block and cast view show only after the TMDB answers arrive, so the wait covers
        // both.
        AppFlow.idleUntil(() -> detail.infoBlock.getVisibility() == View.VISIBLE && detail.castView.getVisibility() == View.VISIBLE);
        // The three labels share one positive width, checked pairwise against the first.
        assertEquals(detail.firstLabel.getLayoutParams().width, detail.thirdLabel.getLayoutParams().width);
        assertEquals(detail.firstLabel.getLayoutParams().width, detail.secondLabel.getLayoutParams().width);
        assertTrue(detail.firstLabel.getLayoutParams().width > 0);
        // One line per cast member, with " as " and the character only where one is given.
        assertEquals("Ann Actor as Hero\nBob Actor", detail.castView.getText().toString());
        // The search sends the title encoded with %20, and the credits lookup uses the id 550 that
        // search returned.
        assertTrue(requested("/tmdb/3/search/movie?api_key=tmdb-key-1&query=The%20Film"));
        assertTrue(requested("/tmdb/3/movie/550/credits?api_key=tmdb-key-1"));
    }

    @Test
    public void noCastWhenTmdbIsOffOrTheKeyIsWrong() throws Exception {
        tmdb(false, "tmdb-key-1");
        MovieDetailActivity detail = detailOfTheFilm();
        tmdbIdle();
        // With TMDB off no /tmdb/ request is made at all, and the cast view stays hidden.
        assertTrue(!requested("/tmdb/"));
        assertEquals(View.GONE, detail.castView.getVisibility());

        tmdb(true, "wrong-key");
        // Opened directly by stream id 301 rather than from the list.
        MovieDetailActivity again = (MovieDetailActivity) AppFlow.start(new Intent(AppFlow.context(), MovieDetailActivity.class).putExtra("stream_id", 301));
        tmdbIdle();
        assertTrue(requested("/tmdb/3/search/movie?api_key=wrong-key"));
        // The search with the wrong key is still sent, but no credits request follows it.
        assertTrue(!requested("/credits"));
        assertEquals(View.GONE, again.castView.getVisibility());
    }

    @Test
    public void playStreamsTheMovieFromThePanelAndRecordsItAsRecent() throws Exception {
        MovieDetailActivity detail = detailOfTheFilm();
        detail.findViewById(R.id.btnPlay).performClick();
        // peekNextStartedActivity leaves the intent queued, so AppFlow.next can still start the
        // player from it.
        Intent play = shadowOf(detail).peekNextStartedActivity();
        assertEquals("movie", play.getStringExtra("type"));
        assertEquals(301, play.getIntExtra("id", 0));
        assertEquals("mp4", play.getStringExtra("container_extension"));
        AppFlow.next(detail);
        // The player asks for /movie/<username>/<password>/<id>.<extension>, built from the
        // intent's id and container_extension.
        AppFlow.idleUntil(() -> requested("GET /movie/alice/secret1/301.mp4"));
        // Playing also stores the movie as the account's most recent.
        assertEquals(301, new unnamed.DatabaseHelper(detail).getRecentMovies("alice").get(0).getStream_id());
    }

    /** Finished downloads: the files under the app's Movies folder. */
    private static List<java.io.File> downloaded() throws Exception {
        java.io.File movies = AppFlow.context().getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES);
        try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(movies.toPath())) {
            // Only files of at least 1 MiB (1 << 20 bytes) count, so a file that has only just
            // been started does not pass as a finished download.
            return all.map(java.nio.file.Path::toFile).filter(f -> f.isFile() && f.length() >= 1 << 20).collect(java.util.stream.Collectors.toList());
        }
    }

    private static void confirmDownload() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void downloadSavesTheMovieUntilTheQuotaOfThreeIsUsed() throws Exception {
        MovieDetailActivity detail = detailOfTheFilm();
        detail.findViewById(R.id.btnDownload).performClick();
        confirmDownload();
        AppFlow.idleUntil(() -> detail.getString(R.string.download_started).equals(ShadowToast.getTextOfLatestToast()));
        // An exception, such as the folder not existing yet, counts as not done and polling goes
        // on.
        AppFlow.idleUntil(() -> { try { return downloaded().size() == 1; } catch (Exception e) { return false; } });
        assertTrue(downloaded().get(0).getName().endsWith(".mp4"));
        assertTrue(requested("GET /movie/alice/secret1/301.mp4"));

        // 302 and 303 bring the count to three, so the fourth, 301 again, falls over the quota.
        for (int id : new int[]{302, 303, 301}) {
            MovieDetailActivity other = (MovieDetailActivity) AppFlow.start(new Intent(AppFlow.context(), MovieDetailActivity.class).putExtra("stream_id", id));
            other.findViewById(R.id.btnDownload).performClick();
            confirmDownload();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The 4th download in the quota's window is refused.
        assertEquals(detail.getString(R.string.msg_download_limit_reached), ShadowToast.getTextOfLatestToast());
        AppFlow.idleUntil(() -> { try { return downloaded().size() == 3; } catch (Exception e) { return false; } });
        // Gives a download that should not have started time to appear before the count is checked
        // again.
        Thread.sleep(300);
        assertEquals(3, downloaded().size());
        // A single request for 301.mp4 shows the refused repeat never reached the panel.
        assertEquals(1, panel.requests().stream().filter(r -> r.contains("/301.mp4")).count());
    }

    @Test
    public void latestMoviesListTheNewestAndPlayOrDownloadThem() throws Exception {
        MovieStreamActivity screen = movies();
        RecyclerView latest = screen.findViewById(R.id.rvLatest);
        List<String> names = new ArrayList<>();
        // The cached latest list is read directly; its order here is A-Z by name.
        for (Object m : unnamed.LatestMovieCache.movies) names.add(((com.cymemex.player.GetterSetter.MovieStreamsGetterSetter) m).getName());
        assertEquals(List.of("Action Movie", "Another Film", "The Film", "Zed Film"), names);
        // At least two rows are needed, since row 1 is used for the download below.
        AppFlow.idleUntil(() -> latest.getChildCount() > 1);
        assertEquals("Action Movie", ((TextView) latest.getChildAt(0).findViewById(R.id.tvLatestName)).getText().toString());

        latest.getChildAt(0).findViewById(R.id.tvLatestName).performClick();
        Intent play = shadowOf(screen).peekNextStartedActivity();
        assertEquals("latestMovie", play.getStringExtra("type"));
        // The intent carries the row's position, not a stream id; the request below shows position
        // 0 resolves to Action Movie's stream 304.
        assertEquals(0, play.getIntExtra("position", -1));
        AppFlow.next(screen);
        AppFlow.idleUntil(() -> requested("GET /movie/alice/secret1/304.mp4"));

        latest.getChildAt(1).findViewById(R.id.btnLatestDownload).performClick();
        confirmDownload();
        AppFlow.idleUntil(() -> { try { return downloaded().size() == 1; } catch (Exception e) { return false; } });
        // Row 1 is Another Film, whose container is mkv, so the saved file takes that extension.
        assertTrue(downloaded().get(0).getName().endsWith(".mkv"));
        assertEquals(screen.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
    }
}
