/*
 * Robolectric tests drive the live TV screen end to end: each test starts a local panel server and
 * saves a logged-in account, then reaches ChannelLiveActivity through the splash and main screens
 * as a user would. Helpers read what is shown in one of two ways: from the RecyclerView rows,
 * after idling the main looper so the holders exist, or from the adapter's static
 * LIVE_STREAMS_LIST, which holds the channels of the category in view. Tests change the panel's
 * JSON data after the preload, then check the requests the server logged, the stored sort
 * preferences, the playback state and the errors shown. tearDown must end the screen, release
 * players and close the panel, because the players are static fields that later tests read.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.GetterSetter.LiveEpg;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;
import com.google.android.exoplayer2.Player;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONException;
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
import unnamed.ChannelListAdapter;
import unnamed.DatabaseHelper;
import unnamed.PreferencesHolder;

/** Live TV screen from the main screen after sign-in, against the stand-in panel (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class ChannelLiveActivityTest {
    /**
     * Panel server for one test; its data() JSON can be edited mid-test, and requests() lists
     * every request line it got, in order.
     */
    private PanelServer panel;
    /**
     * Kept so tearDown can end the screen's lifecycle; stays null when a test fails before open()
     * builds it.
     */
    private ActivityController<ChannelLiveActivity> screen;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        // The account is saved before any screen starts; the username and password saved here
        // reappear in every expected request path, such as /…/secret1/101.
        PreferencesHolder account = PreferencesHolder.getInstance(AppFlow.context());
        account.saveAccount("alice", "secret1", "", "1", "Active", "", "0", "0", "", "2", "", "", "", "", "", "", "", "");
        account.setLoggedIn(true);
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in Android's order, and pausing and stopping is what nulls
        // the screen's player (see the full-screen test); skipped when open() was never reached.
        if (screen != null) screen.pause().stop().destroy();
        // Players are released before the panel is closed, since ChannelLiveActivity.player and
        // PlayerActivity.player are static and survive the activities.
        AppFlow.releasePlayers();
        panel.close();
    }

    // The splash preloads the panel's lists and opens the main screen, whose Live TV entry opens the screen.
    private ChannelLiveActivity open() throws Exception {
        // AppFlow.start launches the splash with isFromLogin set, and AppFlow.next hands back the
        // activity that it started, the main screen.
        Activity main = AppFlow.next(AppFlow.start(new Intent(AppFlow.context(), SplashActivity.class).putExtra("isFromLogin", true)));
        main.findViewById(R.id.dashLive).performClick();
        // The Intent started by the Live TV click is replayed into a controller whose setup() runs
        // create, start and resume; the controller is stored for tearDown.
        screen = Robolectric.buildActivity(ChannelLiveActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return screen.get();
    }

    private static View row(Activity a, int list, int position) {
        // Idling first lets pending layout and adapter updates run; otherwise
        // findViewHolderForAdapterPosition can return null for a row that was just bound.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rowNames(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(a, list, i).findViewById(R.id.tv_row_name)).getText().toString());
        }
        return names;
    }

    private static List<String> shown() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's static list rather than the views, so it reflects the channels the
        // screen set even before the RecyclerView lays out rows.
        for (Object s : ChannelListAdapter.LIVE_STREAMS_LIST) names.add(((LiveStreamGetterSetter) s).getName());
        return names;
    }

    /**
     * Builds a live_streams entry in the panel's JSON shape; num and stream_id share the id, which
     * becomes the last path segment of the stream URL, and category_id is a string.
     */
    private static JSONObject channel(int id, String name, int category) throws JSONException {
        return new JSONObject().put("num", id).put("name", name).put("stream_type", "live").put("stream_id", id)
                .put("category_id", String.valueOf(category));
    }

    private static void pickOption(int index) {
        // Clicks item index of the most recent AlertDialog; used both for the sort list and for
        // the category long-press menu.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static void sortBy(ChannelLiveActivity live, int option) {
        // Option indexes, as the asserts below show: 0 is "Normal", 1 is A to Z ignoring case, 2
        // is "Z-A".
        live.sortButton.performClick();
        pickOption(option);
    }

    // Playback and retries run on the player's clock: the main looper's time is moved on.
    private static void waitPlaying(BooleanSupplier done) throws InterruptedException {
        // Up to 4000 rounds of 50 ms of looper time, which is 200 s of player time, with a 5 ms
        // real sleep each round so the player's loading threads can progress.
        for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // The final check fails the test when the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsCategoriesAndTheirChannelsLoadingThoseNotPreloaded() throws Exception {
        JSONObject data = panel.data();
        // Both categories are added before the screen opens, so the preload lists them even though
        // neither has channels yet.
        data.getJSONArray("live_categories").put(new JSONObject().put("category_id", "3").put("category_name", "Music"))
                .put(new JSONObject().put("category_id", "4").put("category_name", "Quiet"));
        ChannelLiveActivity live = open();
        // Row 0 is Recent, which the screen puts ahead of the panel's categories; News, at row 1,
        // is shown first with its single channel.
        assertEquals(Arrays.asList("Recent", "News", "Sport", "Music", "Quiet"), rowNames(live, R.id.rv_categories));
        assertEquals(Arrays.asList("News One"), rowNames(live, R.id.rv_channels));
        row(live, R.id.rv_categories, 2).performClick();
        // Position 2 is Sport, whose channels were preloaded, so shown() has them right after the
        // click with no wait.
        assertEquals(Arrays.asList("Sport One"), shown());

        // Music got a channel after the preload: choosing it asks the panel for that category.
        data.getJSONArray("live_streams").put(channel(131, "Music Hits", 3));
        row(live, R.id.rv_categories, 3).performClick();
        // This channel exists only after the preload, so the list fills only when the category
        // request answers.
        AppFlow.idleUntil(() -> shown().equals(Arrays.asList("Music Hits")));
        // The exact request line proves that the screen fetched by category_id instead of reusing
        // the preload.
        assertTrue(panel.requests().contains("GET /player_api.php?username=alice&password=secret1&action=get_live_streams&category_id=3"));
        assertEquals(View.GONE, live.noChannelsText.getVisibility());

        // A category without channels says so.
        row(live, R.id.rv_categories, 4).performClick();
        // Waits until the last request the panel received is the one for category 4, the empty
        // Quiet category.
        AppFlow.idleUntil(() -> panel.requests().get(panel.requests().size() - 1).endsWith("category_id=4"));
        assertTrue(shown().isEmpty());
        assertEquals(View.VISIBLE, live.noChannelsText.getVisibility());
    }

    @Test
    public void sortsByTheChosenOptionAndKeepsIt() throws Exception {
        // Two News channels with mixed-case names are added; in panel order they are News One,
        // Zulu News, alpha news.
        panel.data().getJSONArray("live_streams").put(channel(102, "Zulu News", 1)).put(channel(103, "alpha news", 1));
        ChannelLiveActivity live = open();
        assertEquals(Arrays.asList("News One", "Zulu News", "alpha news"), shown());
        sortBy(live, 1);
        // Option 1 compares names ignoring case, giving alpha, News, Zulu; a case-sensitive order
        // would put "alpha news" last.
        assertEquals(Arrays.asList("alpha news", "News One", "Zulu News"), rowNames(live, R.id.rv_channels));
        sortBy(live, 2);
        // The choice is stored in PlayerSettings under liveSort, which is why it survives
        // switching categories.
        assertEquals("Z-A", PlayerSettings.getInstance(live).prefs.getString("liveSort", ""));
        // Another category and back: the order stays.
        row(live, R.id.rv_categories, 2).performClick();
        row(live, R.id.rv_categories, 1).performClick();
        // Back in News the Z-A order still applies: Zulu, News, alpha.
        assertEquals(Arrays.asList("Zulu News", "News One", "alpha news"), shown());
        sortBy(live, 0);
        assertEquals(Arrays.asList("News One", "Zulu News", "alpha news"), shown());
        assertEquals("Normal", PlayerSettings.getInstance(live).prefs.getString("liveSort", ""));

        // Recent has its own sort (recentSort); its "Normal" is newest first.
        for (String name : new String[]{"Zulu News", "alpha news", "News One"}) {
            // Written straight into the recent store in the order Zulu, alpha, News; the last
            // argument is the account that owns the row.
            new DatabaseHelper(live).addLiveStream(new LiveStreamGetterSetter(0, name, "live", 0, "", "", 1, "0", 0, "", "0", "alice"));
        }
        row(live, R.id.rv_categories, 0).performClick();
        // Recent's "Normal" is newest first, so the insertion order reverses to News One, alpha
        // news, Zulu News.
        assertEquals(Arrays.asList("News One", "alpha news", "Zulu News"), shown());
        sortBy(live, 2);
        assertEquals(Arrays.asList("Zulu News", "News One", "alpha news"), shown());
        // The Z-A choice made on Recent goes to recentSort and leaves liveSort at Normal.
        assertEquals("Z-A", PlayerSettings.getInstance(live).prefs.getString("recentSort", ""));
        assertEquals("Normal", PlayerSettings.getInstance(live).prefs.getString("liveSort", ""));
        sortBy(live, 0);
        assertEquals(Arrays.asList("News One", "alpha news", "Zulu News"), shown());
    }

    @Test
    public void refreshReloadsTheCategoryFromThePanel() throws Exception {
        ChannelLiveActivity live = open();
        // Added after the preload, so the screen still shows one News channel until the refresh.
        panel.data().getJSONArray("live_streams").put(channel(104, "Late News", 1));
        assertEquals(Arrays.asList("News One"), shown());
        // performLongClick returns true only when a handler consumed the press, here the one that
        // opens the News menu.
        assertTrue(row(live, R.id.rv_categories, 1).performLongClick());
        // Option 0 is the refresh that asks the panel for the category again.
        pickOption(0);
        AppFlow.idleUntil(() -> shown().size() == 2);
        assertEquals(Arrays.asList("News One", "Late News"), rowNames(live, R.id.rv_channels));
        // The preloaded list holds the category's channels once.
        long news = AppState.streamData.getLiveStreamGetterSetters().stream()
                .filter(s -> ((LiveStreamGetterSetter) s).getCategory_id() == 1).count();
        assertEquals(2, news);
        // Recent is not the panel's: no refresh offered.
        assertFalse(row(live, R.id.rv_categories, 0).performLongClick());
    }

    @Test
    public void playsHereThenFullScreenAndListsItInRecent() throws Exception {
        ChannelLiveActivity live = open();
        // The first click plays the channel in the screen's own player; the URL is
        // baseUrl/username/password/stream_id.
        row(live, R.id.rv_channels, 0).performClick();
        assertEquals(panel.baseUrl() + "/alice/secret1/101", live.streamUrl);
        assertEquals("News One", live.channelName);
        // The loading overlay, naming the channel, shows while it buffers.
        assertEquals(View.VISIBLE, live.loadingOverlay.getVisibility());
        // The stand-in's short WAV plays to its end; the loading overlay is gone.
        waitPlaying(() -> ChannelLiveActivity.player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(View.GONE, live.loadingOverlay.getVisibility());
        // After the overlay hides, the loading text still holds the prefix string and the channel
        // name.
        assertEquals(live.getString(R.string.loading_channel_id_prefix) + " News One", live.loadingText.getText().toString());
        assertTrue(panel.requests().contains("GET /alice/secret1/101"));
        assertEquals(View.VISIBLE, row(live, R.id.rv_channels, 0).findViewById(R.id.selected_indicator).getVisibility());

        // The playing channel again: the full-screen player; the screen's own player is released.
        row(live, R.id.rv_channels, 0).performClick();
        // Robolectric records the started Intent instead of launching it; its extras are what
        // PlayerActivity receives.
        Intent full = shadowOf(live).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("live", full.getStringExtra("type"));
        assertEquals("Live", full.getStringExtra("LiveCheck"));
        assertEquals(0, full.getIntExtra("position", -1));
        assertTrue(full.getBooleanExtra("isLive", false));
        // Pausing and stopping the screen, as opening the full-screen player would, releases
        // ChannelLiveActivity.player, which is checked next.
        screen.pause().stop();
        assertNull(ChannelLiveActivity.player);
        // PlayerActivity is built from the recorded Intent, and it is destroyed before the screen
        // resumes.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, full).setup();
        waitPlaying(() -> PlayerActivity.player != null && PlayerActivity.player.getPlaybackState() == Player.STATE_ENDED);
        player.pause().stop().destroy();

        // Back on the screen: Recent lists the channel.
        screen.start().resume();
        // Recent now lists the channel played in full screen.
        row(live, R.id.rv_categories, 0).performClick();
        assertEquals(Arrays.asList("News One"), rowNames(live, R.id.rv_channels));
    }

    @Test
    public void showsTheSelectedChannelsGuideHereAndFullScreen() throws Exception {
        // Assigns an EPG source to stream 201, Sport One, before the screen opens; only that
        // channel should offer the reload button later.
        AppFlow.context().getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE).edit().putString("epg_201_source", "Guide").commit();
        ChannelLiveActivity live = open();
        row(live, R.id.rv_channels, 0).performClick();
        // The guide text is filled only after the get_short_epg response, so it is awaited.
        AppFlow.idleUntil(() -> live.programmesText.getText().length() > 0);
        assertTrue(panel.requests().contains("GET /player_api.php?username=alice&password=secret1&action=get_short_epg&stream_id=101"));
        // Start of the current hour in epoch seconds, because integer division drops the rest:
        // 7,250,000 ms / 3,600,000 = 2, and 2 × 3600 = 7200 s.
        long hour = System.currentTimeMillis() / 3600_000 * 3600;
        // Asks the panel for the listings of stream 101 for the four hours from that point, the
        // same set it served to the screen.
        JSONArray listings = panel.programmes("101", hour, hour + 4 * 3600);
        String[] lines = live.programmesText.getText().toString().split("\n");
        assertEquals(listings.length(), lines.length);
        for (int i = 0; i < lines.length; i++) {
            // Titles arrive Base64-encoded; each guide line must end with the decoded UTF-8 title
            // after two spaces.
            String title = new String(Base64.getDecoder().decode(listings.getJSONObject(i).getString("title")), StandardCharsets.UTF_8);
            assertTrue(lines[i], lines[i].endsWith("  " + title));
        }
        // Stream 101 has no EPG source assigned, so there is no reload button.
        assertEquals(View.GONE, live.reloadEpgButton.getVisibility());

        // A channel with an EPG source assigned can have its guide reloaded.
        row(live, R.id.rv_categories, 2).performClick();
        row(live, R.id.rv_channels, 0).performClick();
        // Sport One is stream 201, the channel with the source assigned above.
        AppFlow.idleUntil(() -> live.reloadEpgButton.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.player_reload_epg), live.reloadEpgButton.getText().toString());

        // Full screen shows the same programmes.
        String guide = live.programmesText.getText().toString();
        // A second click on the playing channel opens full screen; every title in its short EPG
        // list must already be in the screen's guide.
        row(live, R.id.rv_channels, 0).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        AppFlow.idleUntil(() -> player.epg1Program.getText().length() > 0);
        for (Object epg : player.shortEpgList) assertTrue(guide.contains("  " + ((LiveEpg) epg).getTitle()));
        assertTrue(guide.contains("  " + player.epg1Program.getText()));
        player.finish();
    }

    @Test
    public void aRefusedStreamIsRetriedThenTheErrorShows() throws Exception {
        ChannelLiveActivity live = open();
        // The channel left the panel after the preload: its stream is refused (404).
        panel.data().put("live_streams", new JSONArray());
        row(live, R.id.rv_channels, 0).performClick();
        waitPlaying(() -> live.errorShown);
        // Five counted retries after the first try (ExoPlayer's loader also retries each one).
        assertEquals(6, live.retryCount);
        // At least six rather than exactly six, because the loader can request each attempt more
        // than once.
        assertTrue(panel.requests().stream().filter(r -> r.equals("GET /alice/secret1/101")).count() >= 6);
        assertEquals(live.getString(R.string.player_playback_error_retry, 5), ShadowToast.getTextOfLatestToast());
        TextView message = live.playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_error_message);
        // The error view shows the source error line, then the response code line with 404.
        assertEquals(live.getString(R.string.player_error_source) + "\n" + live.getString(R.string.player_error_response_code, 404),
                message.getText().toString());
        assertEquals(View.GONE, live.loadingOverlay.getVisibility());
    }
}
