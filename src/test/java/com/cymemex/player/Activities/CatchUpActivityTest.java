/*
 * Robolectric tests that open Catch-up from the main screen after a full sign-in against a local
 * panel server. They check which channels each category lists, the archived programmes with times
 * in the chosen EPG zone, and the URLs that the built-in or an external player receives. tearDown
 * releases the players opened by a test before it closes the panel.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import com.cymemex.player.AppFlow;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.DatabaseHelper;

/** Catch-up from the main screen against the stand-in panel (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class CatchUpActivityTest {
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        // Both the base URL and the candidate list point at the panel, so every sign-in step
        // reaches it.
        AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", panel.baseUrl()).putString("burl_candidates", panel.baseUrl()).commit();
        // A server zone apart from the device's and the EPG's, so each time shows which zone it is in.
        panel.data().getJSONObject("server").put("timezone", "America/New_York");
    }

    @After
    public void tearDown() {
        AppFlow.releasePlayers();
        panel.close();
    }

    // Signs in, lets the splash load the lists, and opens Catch-up from the main screen.
    private CatchUpActivity catchUp() throws Exception {
        LoginTest.assertSignedIn(LoginTest.signIn("alice", "secret1"), "alice");
        Intent fromLogin = new Intent(AppFlow.context(), SplashActivity.class).putExtra("isFromLogin", true);
        MainActivity main = (MainActivity) AppFlow.next(AppFlow.start(fromLogin));
        main.findViewById(R.id.dashCatchUp).performClick();
        CatchUpActivity c = (CatchUpActivity) AppFlow.next(main);
        // Waits for the channel adapter, which appears only after the channel data has loaded.
        AppFlow.idleUntil(() -> c.channelList.getAdapter() != null);
        return c;
    }

    /**
     * Finds a side-menu button by its text and fails the test if none matches.
     */
    private static Button menuItem(CatchUpActivity c, String text) {
        for (int i = 0; i < c.menu.getChildCount(); i++) {
            Button b = (Button) c.menu.getChildAt(i);
            if (b.getText().toString().equals(text)) return b;
        }
        throw new AssertionError("no menu item " + text);
    }

    private static ListAdapter openChannel(CatchUpActivity c) throws Exception {
        // Clicks the first channel row and waits for its programme list to load.
        c.channelList.performItemClick(null, 0, 0);
        AppFlow.idleUntil(() -> c.programmeList.getAdapter() != null);
        return c.programmeList.getAdapter();
    }

    @Test
    public void listsTheChosenCategorysChannelsWithAnArchive() throws Exception {
        CatchUpActivity c = catchUp();
        // The screen requested the live streams itself.
        assertTrue(panel.requests().stream().anyMatch(r -> r.contains("action=get_live_streams")));
        // News (the first category) has its archive channel; the load did not double the app's live list.
        assertEquals(1, c.channelList.getAdapter().getCount());
        // A row reads the channel name followed by its archive length in days.
        assertEquals("News One (archive: 3 days)", c.channelList.getAdapter().getItem(0));
        assertEquals(View.GONE, c.emptyView.getVisibility());
        // The app's shared live list still holds exactly the panel's two streams.
        assertEquals(2, AppState.streamData.getLiveStreamGetterSetters().size());

        // Sport's only channel has no archive: nothing listed, the empty note shows.
        menuItem(c, "Sport").performClick();
        // Switching category rebuilds the list from that category's channels.
        assertEquals(0, c.channelList.getAdapter().getCount());
        assertEquals(View.VISIBLE, c.emptyView.getVisibility());

        // The side menu's other screens replace this one.
        menuItem(c, c.getString(R.string.main_live)).performClick();
        Intent live = shadowOf(c).getNextStartedActivity();
        assertEquals(ChannelLiveActivity.class.getName(), live.getComponent().getClassName());
        // Clear-top and single-top are the only flags set, and the catch-up screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, live.getFlags());
        assertTrue(c.isFinishing());
    }

    @Test
    public void listsAChannelsArchivedProgrammesInTheEpgZone() throws Exception {
        // The manual EPG zone is set to Tokyo before opening, so programme times must be formatted
        // in that zone, not in the server's New York zone or the device's.
        PlayerSettings.getInstance(AppFlow.context()).prefs.edit().putString("epgTimezoneMode", "manual")
                .putString("setTimeShiftEPG", "Asia/Tokyo").commit();
        CatchUpActivity c = catchUp();
        ListAdapter rows = openChannel(c);
        // Opening the first channel asks for stream 101's data table.
        assertTrue(panel.requests().stream().anyMatch(r -> r.contains("action=get_simple_data_table&stream_id=101")));
        // Three days of hourly programmes up to the current hour.
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        // 3 days of 24 hours gives 72 rows.
        assertEquals(72, rows.getCount());
        // Row 71, the last, is the programme from one hour before the current hour up to it. The
        // panel sends its title in Base64, and the row shows it decoded.
        String title = panel.programmes("101", hour - 3600, hour).getJSONObject(0).getString("title");
        SimpleDateFormat day = new SimpleDateFormat("EEE dd/MM HH:mm", Locale.getDefault()), time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        day.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        time.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // The expected row is the day and start time, an en dash, the end time, a colon, then the
        // title.
        assertEquals(day.format(new Date((hour - 3600) * 1000)) + " – " + time.format(new Date(hour * 1000)) + ": "
                + new String(java.util.Base64.getDecoder().decode(title), "UTF-8"), rows.getItem(71));
    }

    @Test
    public void playsAProgrammeInTheBuiltInOrAnExternalPlayer() throws Exception {
        CatchUpActivity c = catchUp();
        openChannel(c);
        // Integer division rounds down to the hour, so 7199 seconds gives 3600.
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        // The archive start is formatted in the server's zone, not the EPG zone.
        SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        start.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        // The expected path is timeshift, username, password, 60, the start, and stream id 101;
        // the extension is added per format.
        String url = panel.baseUrl() + "/timeshift/alice/secret1/60/" + start.format(new Date((hour - 3600) * 1000)) + "/101";

        // Built-in (the sign-in default): the player plays the archive URL.
        c.programmeList.performItemClick(null, 71, 0);
        // The built-in player receives the .ts URL in its name extra, plays it, and the panel then
        // logs a GET for that path.
        Intent play = shadowOf(c).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url + ".ts", play.getStringExtra("name"));
        assertEquals(url + ".ts", ((PlayerActivity) AppFlow.start(play)).currentUrl);
        // Success means the panel logged a GET for the path with the base URL removed.
        AppFlow.idleUntil(() -> panel.requests().contains("GET " + url.substring(panel.baseUrl().length()) + ".ts"));

        // The m3u8 format and an external player chosen for catch-up.
        new DatabaseHelper(c).addPlayer("VLC", "org.videolan.vlc");
        // Choosing the .m3u8 format and naming the player just added as the catch-up player
        // switches to an ACTION_VIEW intent for that package, carrying the .m3u8 URL.
        PlayerSettings.getInstance(c).prefs.edit().putString("CatchupFormat", ".m3u8").putString("catchupValue", "VLC").commit();
        c.programmeList.performItemClick(null, 71, 0);
        Intent external = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("org.videolan.vlc", external.getPackage());
        assertEquals(url + ".m3u8", external.getDataString());
    }
}
