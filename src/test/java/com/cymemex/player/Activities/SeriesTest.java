/*
 * Exercises the series screens against a local panel: categories and their cache, the detail and
 * favourites, seasons and episodes, TMDB stills, playback that moves on to the next episode, and
 * downloads under the quota. start() builds each activity through an ActivityController kept in
 * screens. next() waits for the intent a screen starts and builds that one, so tearDown can pause,
 * stop and destroy them newest first. seriesScreen() stores the signed-in account and a Fetch
 * client before walking splash, main and series screens. seasons() continues from there through
 * the detail to the season screen.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.GetterSetter.EpisodeGetterSetter;
import com.cymemex.player.GetterSetter.SeasonGetterSetter;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import panel.PanelServer;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.PreferencesHolder;
import unnamed.SeriesCache;
import unnamed.SeriesListCache;
import unnamed.StorageUtils;
import unnamed.TmdbManager;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    private PanelServer panel;
    /**
     * Every controller start() built, in creation order, so tearDown can end each one.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Context c = AppFlow.context();

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
    }

    // The screens end as Android would end them: a later night-mode change must find none to recreate.
    @After
    public void tearDown() {
        panel.close();
        // Reverse order ends the newest screen first, as a back stack unwinds.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
    }

    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // A one-element array holds the intent because the lambda cannot assign a local variable.
        AppFlow.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    // Signed in as alice, from the main screen's Series entry.
    private SeriesCategoryActivity seriesScreen() throws Exception {
        PreferencesHolder.getInstance(c).saveAccount("alice", "secret1", "", "1", "Active", "", "0", "0",
                "", "2", "", "", "", "", "", "", "", "");
        PreferencesHolder.getInstance(c).setLoggedIn(true);
        // The download client the sign-in form makes once; the night mode it sets too is left as it is.
        AppState.fetchInstance = Fetch.Impl.getInstance(AppUtils.buildFetchConfiguration(
                new FetchConfiguration.Builder(c).setDownloadConcurrentLimit(3), 1000L));
        Activity main = next(start(new Intent(c, SplashActivity.class).putExtra("isFromLogin", true)));
        main.findViewById(R.id.dashSeries).performClick();
        return (SeriesCategoryActivity) next(main);
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so the list is
        // measured and laid out at 800 by 1000 first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v) {
        // Rows use the platform's android.R.id.text1 for their text.
        return ((TextView) v.findViewById(android.R.id.text1)).getText().toString();
    }

    // The series detail of the shown series at the position, then its season screen with the panel's answer in.
    private SeasonActivity seasons(SeriesCategoryActivity screen, int position) throws Exception {
        row(screen, R.id.rv_series, position).performClick();
        SeriesDetailActivity detail = (SeriesDetailActivity) next(screen);
        detail.playText.performClick();
        SeasonActivity season = (SeasonActivity) next(detail);
        // Ends on either the empty text or loaded seasons, so the helper also serves a series
        // without episodes.
        AppFlow.idleUntil(() -> season.emptyText.getVisibility() == View.VISIBLE || !season.seasons.isEmpty());
        return season;
    }

    @Test
    public void seriesScreenShowsTheCategorySeriesRefreshesAndOpensADetail() throws Exception {
        SeriesCategoryActivity screen = seriesScreen();
        assertEquals("Comedy", text(row(screen, R.id.rv_series_categories, 0)));
        assertEquals("The Show", text(row(screen, R.id.rv_series, 0)));
        assertEquals("Coming Soon", text(row(screen, R.id.rv_series, 1)));
        // The screen's list is the same object as SeriesCache.items, and it is still that object
        // after the refresh below.
        assertSame(screen.seriesStreams, SeriesCache.items);

        // The panel has a new series: a long press on the category refreshes it (get_series&category_id=20).
        panel.data().getJSONArray("series").put(new JSONObject().put("series_id", 403).put("name", "New Show").put("category_id", "20"));
        row(screen, R.id.rv_series_categories, 0).performLongClick();
        AlertDialog refresh = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(refresh).clickOnItem(0);
        // 3 = the two series shown before plus New Show.
        AppFlow.idleUntil(() -> screen.seriesStreams.size() == 3);
        assertTrue(panel.requests().stream().anyMatch(r -> r.contains("action=get_series&category_id=20")));
        assertEquals("New Show", text(row(screen, R.id.rv_series, 2)));
        assertSame(screen.seriesStreams, SeriesCache.items);

        row(screen, R.id.rv_series, 1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeriesDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is Coming Soon, series 402.
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals(402, detail.getIntExtra("series_id", 0));
        // New Show has no cast, director, genre or release date.
        SeriesDetailActivity empty = (SeriesDetailActivity) start(detail.putExtra("position", 2));
        for (TextView t : new TextView[]{empty.castText, empty.directorText, empty.genreText, empty.releaseDateText}) assertEquals("N/A", t.getText().toString());
        // The panel refuses the account now: the category's series are gone and the screen says so.
        PreferencesHolder.getInstance(c).prefs.edit().putString("password", "wrong").commit();
        row(screen, R.id.rv_series_categories, 0).performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        AppFlow.idleUntil(() -> c.getString(R.string.server_down_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal both the cached list and the shown list are empty.
        assertEquals(0, screen.seriesStreams.size());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_series)).getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheSeriesAndTogglesTheFavourite() throws Exception {
        SeriesCategoryActivity screen = seriesScreen();
        row(screen, R.id.rv_series, 1).performClick();
        SeriesDetailActivity d = (SeriesDetailActivity) next(screen);
        assertEquals("Coming Soon", d.movieNameText.getText().toString());
        assertEquals("Ann Lee", d.castText.getText().toString());
        assertEquals("Bo Ray", d.directorText.getText().toString());
        assertEquals("Comedy", d.genreText.getText().toString());
        assertEquals("2027-01-01", d.releaseDateText.getText().toString());
        // Not yet a favourite, so the icon is hidden.
        assertEquals(View.GONE, d.favouriteIcon.getVisibility());

        d.addToFavouriteText.performClick();
        assertEquals(View.VISIBLE, d.favouriteIcon.getVisibility());
        // The favourite is stored for this account only; another account has none.
        assertEquals(402, new DatabaseHelper(c).getFavourites("alice").get(0).getSeries_id());
        assertTrue(new DatabaseHelper(c).getFavourites("bob").isEmpty());
        // Opened again, it reads as a favourite; Back still reads Back.
        SeriesDetailActivity again = (SeriesDetailActivity) start(d.getIntent());
        assertEquals(View.VISIBLE, again.favouriteIcon.getVisibility());
        assertEquals(c.getString(R.string.remove_from_favourite), again.addToFavouriteText.getText().toString());
        assertEquals(c.getString(R.string.series_back), again.backText.getText().toString());

        again.addToFavouriteText.performClick();
        assertEquals(View.GONE, again.favouriteIcon.getVisibility());
        assertEquals(c.getString(R.string.add_to_favourite), again.addToFavouriteText.getText().toString());
        assertTrue(new DatabaseHelper(c).getFavourites("alice").isEmpty());
        again.backText.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void seasonsAreSortedWithTheirEpisodes() throws Exception {
        // TMDB is off, so no still lookups should be sent.
        tmdb(false);
        SeasonActivity s = seasons(seriesScreen(), 0);
        assertTrue(panel.requests().stream().anyMatch(r -> r.contains("action=get_series_info&series_id=401")));
        assertEquals("The Show", s.seriesName);
        // Seasons are sorted by number, and episodes read "<series> - SxxEyy - <title>".
        assertEquals(1, ((SeasonGetterSetter) s.seasons.get(0)).getSeason());
        assertEquals(2, ((SeasonGetterSetter) s.seasons.get(1)).getSeason());
        assertEquals(c.getString(R.string.season_label, 1), text(row(s, R.id.rv_seasons, 0)));
        assertEquals("The Show - S01E01 - Pilot", text(row(s, R.id.rv_episodes, 0)));
        assertEquals("The Show - S01E02 - Second", text(row(s, R.id.rv_episodes, 1)));
        // Awaiting an empty task ensures any lookup already queued has run before checking that
        // none was sent.
        TmdbManager.getInstance().executor.submit(() -> { }).get();
        assertFalse(panel.requests().stream().anyMatch(r -> r.contains("/tmdb/"))); // TMDB is off: no still looked up

        // Tapping season 2 replaces the episode list with its single episode.
        row(s, R.id.rv_seasons, 1).performClick();
        assertEquals(1, s.episodes.size());
        assertEquals("The Show - S02E01 - Return", text(row(s, R.id.rv_episodes, 0)));
        assertEquals("mkv", ((EpisodeGetterSetter) s.episodes.get(0)).getContainer_extension());
    }

    // TMDB on or off, pointed at the panel's TMDB stand-in and its images.
    private void tmdb(boolean enabled) {
        c.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("tmdb_enabled", enabled)
                .putString("tmdb_user_key", "tmdb-key-1").putString("tmdb_api_base", panel.baseUrl() + "/tmdb/3")
                .putString("tmdb_image_base", panel.baseUrl() + "/images").commit();
    }

    @Test
    public void episodeRowsShowTheSeasonStillFromTmdbWhenEnabled() throws Exception {
        tmdb(true);
        SeasonActivity s = seasons(seriesScreen(), 0);
        ImageView still = row(s, R.id.rv_episodes, 0).findViewById(android.R.id.icon);
        AppFlow.idleUntil(() -> still.getDrawable() instanceof BitmapDrawable);
        // The TV search encodes the space as "+", and the season lookup uses the id 1400 that
        // search returned.
        assertTrue(panel.requests().contains("GET /tmdb/3/search/tv?api_key=tmdb-key-1&query=The+Show"));
        assertTrue(panel.requests().contains("GET /tmdb/3/tv/1400/season/1?api_key=tmdb-key-1"));
        // A width of 32 pixels matches the image the panel serves for that still.
        assertEquals(32, ((BitmapDrawable) still.getDrawable()).getBitmap().getWidth()); // the stand-in's show-s1e1.jpg
    }

    @Test
    public void aSeriesWithoutEpisodesOrAnUnknownIdShowsNoEpisodes() throws Exception {
        // Coming Soon, at position 1, has no episodes.
        SeasonActivity empty = seasons(seriesScreen(), 1);
        assertTrue(empty.seasons.isEmpty());
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());

        // The panel does not know id 999; the request is still sent and both lists stay empty.
        Intent unknown = new Intent(c, SeasonActivity.class).putExtra("series_id", 999).putExtra("position", 0);
        SeasonActivity s = (SeasonActivity) start(unknown);
        AppFlow.idleUntil(() -> s.emptyText.getVisibility() == View.VISIBLE);
        assertTrue(panel.requests().stream().anyMatch(r -> r.contains("action=get_series_info&series_id=999")));
        assertTrue(s.seasons.isEmpty());
        assertTrue(s.episodes.isEmpty());
    }

    @Test
    public void anEpisodePlaysFromItsSeasonAndGoesOnToTheNext() throws Exception {
        SeasonActivity s = seasons(seriesScreen(), 0);
        row(s, R.id.rv_episodes, 0).performClick();
        // Tapping an episode shows an options panel on the same screen rather than starting one.
        assertEquals(View.VISIBLE, s.dialogView.getVisibility());
        assertEquals("The Show - S01E01 - Pilot", s.optionsTitle.getText().toString());
        s.findViewById(R.id.tv_play_from_start).performClick();
        Intent play = shadowOf(s).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("series", play.getStringExtra("type"));
        assertEquals(0, play.getIntExtra("position", -1));
        assertFalse(play.getBooleanExtra("isSecondAdapter", true));
        assertTrue(play.getBooleanExtra("startFromBeginning", false));
        // The player reads its episodes from SeriesListCache, which holds this same list.
        assertSame(s.episodes, SeriesListCache.episodes);

        PlayerActivity player = (PlayerActivity) start(play);
        // The first episode's few silent samples end, and the player goes on to the second.
        AppFlow.idleUntil(() -> {
            // The clock moves 100 ms per poll so ExoPlayer reaches the end of the short first
            // episode.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return panel.requests().contains("GET /series/alice/secret1/502.mp4");
        });
        assertTrue(panel.requests().contains("GET /series/alice/secret1/501.mp4"));
        // The player moved to index 1, episode 502.
        assertEquals(1, player.currentIndex);

        row(s, R.id.rv_episodes, 1).performClick();
        s.findViewById(R.id.tv_play_episode).performClick();
        play = shadowOf(s).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("position", -1));
        // The plain play choice sends startFromBeginning as false.
        assertFalse(play.getBooleanExtra("startFromBeginning", true));
    }

    @Test
    public void anEpisodeDownloadsIntoTheSeriesFolderWithinTheQuota() throws Exception {
        SeasonActivity s = seasons(seriesScreen(), 0);
        // Episode downloads go to the Series folder StorageUtils gives.
        File series = StorageUtils.getDownloadDir(c, "Series");
        row(s, R.id.rv_episodes, 1).performClick();
        s.findViewById(R.id.tv_download_episode).performClick();
        // Choosing download hides the options panel.
        assertEquals(View.GONE, s.dialogView.getVisibility());
        // Polling ends once a file holds more than 44 bytes, so a file that has only been created
        // does not count.
        AppFlow.idleUntil(() -> files(series).stream().anyMatch(f -> f.length() > 44));
        assertTrue(panel.requests().contains("GET /series/alice/secret1/502.mp4"));
        assertTrue(files(series).get(0).getName().endsWith(".mp4"));

        // Two more today make three: the next one is refused.
        PlayerSettings.getInstance(c).recordDownload(System.currentTimeMillis());
        PlayerSettings.getInstance(c).recordDownload(System.currentTimeMillis());
        // The request count is noted to show the refused download sends nothing to the panel.
        int requests = panel.requests().size();
        row(s, R.id.rv_episodes, 0).performClick();
        s.findViewById(R.id.tv_download_episode).performClick();
        assertEquals(c.getString(R.string.msg_download_limit_reached), ShadowToast.getTextOfLatestToast());
        // Gives a download that should not have started time to show up before the checks.
        Thread.sleep(300);
        assertEquals(requests, panel.requests().size());
        assertEquals(1, files(series).size());
    }

    private static List<File> files(File dir) {
        try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(dir.toPath())) {
            return all.map(java.nio.file.Path::toFile).filter(File::isFile).collect(Collectors.toList());
        } catch (java.io.IOException e) {
            // Rethrown as an AssertionError so callers, lambdas included, need not handle a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
