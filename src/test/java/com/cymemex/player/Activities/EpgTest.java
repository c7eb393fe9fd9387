/*
 * Drives the EPG features end to end against a local PanelServer started before each test:
 * managing EPG sources (added by URL or from a file, refreshed, edited, failing), listing a
 * source's XMLTV channels, the guide screen's categories and programmes, and assigning a guide
 * channel to a live stream. Sources live in the EpgSourceManager singleton and assignments in the
 * EPG_ASSIGNMENTS preferences, and the screens the tests open share both. Downloads run
 * asynchronously, so AppFlow.idleUntil polls a condition until it holds. tearDown clears the
 * static live stream list, releases players and closes the panel so that no state leaks into the
 * next test.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import panel.PanelServer;
import unnamed.ChannelListAdapter;
import unnamed.EpgSourceManager;

@RunWith(RobolectricTestRunner.class)
public class EpgTest {
    /**
     * A fresh panel per test, started in setUp and closed in tearDown; its request log is used to
     * count downloads.
     */
    private PanelServer panel;
    /**
     * The application context, fetched once when the test instance is created and used for
     * strings, preferences and the source manager.
     */
    private final Context c = AppFlow.context();

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
    }

    @After
    public void tearDown() {
        // The adapter's live stream list is static, so it is reset here; otherwise the next test
        // would see this test's channels.
        ChannelListAdapter.LIVE_STREAMS_LIST = new ArrayList();
        AppFlow.releasePlayers();
        panel.close();
    }

    /**
     * Builds the panel's XMLTV download URL for a fixed user; the password decides the answer, and
     * the tests use "wrong" to get HTTP 404.
     */
    private String xmltv(String pass) {
        return panel.baseUrl() + "/xmltv.php?username=alice&password=" + pass;
    }

    private static EpgSource source(int i) {
        // Reads the source from the manager on each call instead of keeping a reference, so checks
        // such as source(0) after an edit see what was last saved.
        return EpgSourceManager.getInstance(AppFlow.context()).getSources().get(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> rows(LinearLayout list) {
        ArrayList<String> out = new ArrayList<>();
        // Every child is cast to TextView, so a row of another view type would throw
        // ClassCastException.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i)).getText().toString());
        return out;
    }

    // Fills the add/edit dialog and saves; the download follows.
    private static void save(String name, String url) {
        // Takes whichever dialog was shown last, so the caller must have opened the add/edit
        // dialog just before calling this.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_source_name)).setText(name);
        ((EditText) d.findViewById(R.id.et_epg_url)).setText(url);
        // One click both saves and starts the download, so callers then wait on a toast or on
        // lastUpdated.
        d.findViewById(R.id.bt_update).performClick();
    }

    private static void cardOption(EpgSourcesActivity a, int option) {
        // Only the first card is ever used; option 0 refreshes, 1 lists channels and 2 edits, as
        // the tests below rely on.
        a.sourcesList.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Waits until the most recent toast has exactly this text; an earlier toast with the same
        // text would satisfy it at once.
        AppFlow.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // A source saved and downloaded as the EPG sources screen does it.
    private void addSource(String name, String url) throws Exception {
        EpgSourceManager m = EpgSourceManager.getInstance(c);
        ArrayList<EpgSource> sources = m.getSources();
        sources.add(new EpgSource(name, url));
        m.saveSources(sources);
        // refreshSource finds the source by name, so the name must match the one just added.
        m.refreshSource(name);
        // The appended source is the last in the list, and its lastUpdated is set only once the
        // download has finished.
        AppFlow.idleUntil(() -> source(m.getSources().size() - 1).lastUpdated != null);
    }

    @Test
    public void sourcesAddRefreshChannelsEditAndFailures() throws Exception {
        EpgSourcesActivity a = Robolectric.buildActivity(EpgSourcesActivity.class).setup().get();
        // With no sources saved, the empty state is visible.
        assertEquals(View.VISIBLE, a.emptyState.getVisibility());
        a.secondAddButton.performClick();
        // Item 0 of the add chooser is the URL form; item 1 is the file import that sourceFromFile
        // uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        save("Panel", xmltv("secret1"));
        // Waits for both the timestamp and the card, since the download and the list update finish
        // separately.
        AppFlow.idleUntil(() -> source(0).lastUpdated != null && a.sourcesList.getChildCount() == 1);
        String stamp = source(0).lastUpdated;
        // The card shows the same stamp, formatted through epg_last_updated.
        assertEquals(c.getString(R.string.epg_last_updated, stamp), text(a.sourcesList.getChildAt(0), R.id.tv_epg_source_updated));

        // Refresh downloads it again.
        long before = panel.requests().stream().filter(r -> r.contains("/xmltv.php")).count();
        cardOption(a, 0);
        // Waits until the latest dialog is no longer showing before the requests are counted
        // again.
        AppFlow.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, panel.requests().stream().filter(r -> r.contains("/xmltv.php")).count());

        // An edit to a URL that answers 404, then to one that is not XMLTV: the message shows and the
        // card keeps its last update.
        cardOption(a, 2);
        // With the wrong password the panel answers 404, and that status appears in the failure
        // toast.
        save("Panel", xmltv("wrong"));
        awaitToast(c.getString(R.string.epg_download_failed, "HTTP 404"));
        cardOption(a, 2);
        // configUrl answers, but not with XMLTV, so the content check rejects the file.
        save("Panel", panel.configUrl());
        awaitToast(c.getString(R.string.epg_download_failed, "Downloaded file is not a valid XMLTV EPG"));
        // The edited URL is kept although both downloads failed, lastUpdated keeps the first
        // stamp, and the count stays 1, so an edit replaces the source rather than adding one.
        assertEquals(panel.configUrl(), source(0).getUrl());
        assertEquals(stamp, source(0).lastUpdated);
        assertEquals(1, EpgSourceManager.getInstance(c).getSources().size());
    }

    @Test
    public void sourceChannelsReadFromItsXmltvFile() throws Exception {
        // The source is downloaded before the screen opens, so its card is built from the saved
        // list.
        addSource("Panel", xmltv("secret1"));
        EpgSourcesActivity a = Robolectric.buildActivity(EpgSourcesActivity.class).setup().get();
        // Channels of the downloaded file, A to Z, with their programme counts.
        cardOption(a, 1);
        // The channels are read in the background, so the wait lasts until the alert is both
        // showing and filled with items.
        AppFlow.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
        ShadowAlertDialog channels = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Panel: 2 channels", channels.getTitle().toString());
        assertEquals("News One (6 programmes)", channels.getItems()[0].toString());
        assertEquals("Sport One (6 programmes)", channels.getItems()[1].toString());

        // Without a file (removed here) there are none.
        EpgSourceManager.getInstance(c).getEpgFile(source(0).getKey()).delete();
        cardOption(a, 1);
        awaitToast(c.getString(R.string.epg_assign_no_channels));
    }

    @Test
    public void sourceFromFile() throws Exception {
        EpgSourcesActivity a = Robolectric.buildActivity(EpgSourcesActivity.class).setup().get();
        File file = new File(c.getCacheDir(), "guide.xml");
        // A minimal XMLTV document with one channel, written to the cache directory for the picker
        // to return.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\"?><tv><channel id=\"x\"><display-name>X</display-name></channel></tv>");
        a.addButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // File import launches an ACTION_GET_CONTENT picker for a result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning a file URI imports the file: the name becomes "guide", the file name without
        // ".xml", and lastUpdated is set with no download.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppFlow.idleUntil(() -> a.sourcesList.getChildCount() == 1);
        assertEquals("guide", source(0).getName());
        assertTrue(source(0).lastUpdated != null);
    }

    @Test
    public void guideListsCategoriesChannelsAndReloadsAssignedProgrammes() throws Exception {
        Activity main = AppFlow.mainScreen();
        main.findViewById(R.id.dashEpg).performClick();
        EpgCategoryActivity g = (EpgCategoryActivity) AppFlow.next(main);
        // The panel's categories come first in the menu, then the navigation entries; index 1 is
        // Sport and index 2 is Home, which later clicks use.
        assertEquals("[News, Sport, Home, Live TV, Catch up, EPG sources]", rows(g.menu).toString());
        // The channel list loads behind the progress view, which is gone once loading ends.
        AppFlow.idleUntil(() -> g.progressView.getVisibility() == View.GONE);
        assertEquals("[News One]", rows(g.channelList).toString());
        // Reload is hidden here and becomes visible once a source is assigned below.
        assertEquals(View.GONE, g.reloadButton.getVisibility());
        g.channelList.getChildAt(0).performClick();
        // A channel with no assigned source shows a single row holding the no-assignment message
        // instead of programmes.
        assertEquals("[" + c.getString(R.string.epg_guide_no_assignment) + "]", rows(g.programmeList).toString());

        // With a source assigned to Sport One (no guide channel picked: the panel's EPG id is used).
        addSource("Panel", xmltv("secret1"));
        // The key follows epg_<streamId>_source, and 201 is Sport One's stream; commit writes
        // synchronously, so the next load sees it.
        c.getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE).edit().putString("epg_201_source", "Panel").commit();
        g.menu.getChildAt(1).performClick();
        AppFlow.idleUntil(() -> g.progressView.getVisibility() == View.GONE);
        assertEquals("[Sport One]", rows(g.channelList).toString());
        assertEquals(View.VISIBLE, g.reloadButton.getVisibility());
        g.channelList.getChildAt(0).performClick();
        AppFlow.idleUntil(() -> g.programmeList.getChildCount() > 0);
        // A programme row reads as start - end, then two spaces, then the title.
        assertTrue(rows(g.programmeList).get(0).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d  (Match Day|Highlights)"));
        g.reloadButton.performClick();
        awaitToast(c.getString(R.string.player_epg_reloaded));
        // After the reload toast the button is hidden again and the programmes are rebuilt,
        // showing all six entries from the file.
        assertEquals(View.GONE, g.reloadButton.getVisibility());
        AppFlow.idleUntil(() -> g.programmeList.getChildCount() > 0);
        assertEquals(6, g.programmeList.getChildCount());

        g.menu.getChildAt(2).performClick();
        // Home starts MainActivity and finishes the guide.
        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    @Test
    public void assignGuideChannelFromChannelOptions() throws Exception {
        Activity main = AppFlow.mainScreen();
        addSource("Panel", xmltv("secret1"));
        // A source never downloaded has no channels.
        ArrayList<EpgSource> sources = EpgSourceManager.getInstance(c).getSources();
        // The wrong password would answer 404, but this source is only saved and never downloaded,
        // so it has no file.
        sources.add(new EpgSource("Empty", xmltv("wrong")));
        EpgSourceManager.getInstance(c).saveSources(sources);
        // From the Live TV screen: News One's (stream 101) options, "assign EPG".
        main.findViewById(R.id.dashLive).performClick();
        ChannelLiveActivity live = (ChannelLiveActivity) AppFlow.next(main);
        // Draining the main looper lets the RecyclerView lay out its rows before a view holder is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View news = ((RecyclerView) live.findViewById(R.id.rv_channels)).findViewHolderForAdapterPosition(0).itemView;
        // A long click opens the channel's options dialog.
        news.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_option_assign_epg).performClick();
        // Item 1 of the source chooser is the never-downloaded source, listed after the first one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker loads channels in the background and shows tv_empty when there are none.
        AppFlow.idleUntil(() -> picker.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(c.getString(R.string.epg_assign_no_channels), ((TextView) picker.findViewById(R.id.tv_empty)).getText().toString());

        // News One gets Sport One's guide.
        news.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_option_assign_epg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_channels);
        // Two guide channels are expected, and in A to Z order Sport One is at index 1.
        AppFlow.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Sport One (6 programmes)", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        SharedPreferences prefs = c.getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE);
        // The assignment is stored under stream id 101 with the guide channel id, and nothing
        // under 0, so the stream's own id is used for the key.
        assertEquals("Panel", prefs.getString("epg_101_source", null));
        assertEquals("sport1", prefs.getString("epg_101_channel", null));
        assertNull(prefs.getString("epg_0_source", null));
        assertEquals(c.getString(R.string.epg_assign_success, "Sport One"), ShadowToast.getTextOfLatestToast());
        // Choosing a channel closes the picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Played here, News One shows Sport One's programmes from the source's file, not the panel's.
        news.performClick();
        // The reload button appearing marks the programmes as loaded.
        AppFlow.idleUntil(() -> live.reloadEpgButton.isShown());
        assertTrue(live.programmesText.getText().toString().matches("(?s).*  (Match Day|Highlights).*"));
        // No get_short_epg request reached the panel, so the programmes came from the source's
        // file.
        assertFalse(panel.requests().stream().anyMatch(r -> r.contains("get_short_epg")));
        // The reload downloads its source again, then reads the programmes again.
        long before = panel.requests().stream().filter(r -> r.contains("/xmltv.php")).count();
        // Clearing the text lets the wait below prove that the programmes were read again.
        live.programmesText.setText("");
        live.reloadEpgButton.performClick();
        awaitToast(c.getString(R.string.player_epg_reloaded));
        assertTrue(panel.requests().stream().filter(r -> r.contains("/xmltv.php")).count() > before);
        AppFlow.idleUntil(() -> live.programmesText.getText().toString().contains("Match Day"));
        // A source that now answers 404: the download's failure message.
        sources = EpgSourceManager.getInstance(c).getSources();
        // Replacing index 0 points the source at a URL that answers 404, so the next reload
        // reports that failure.
        sources.set(0, new EpgSource("Panel", xmltv("wrong")));
        EpgSourceManager.getInstance(c).saveSources(sources);
        live.reloadEpgButton.performClick();
        awaitToast(c.getString(R.string.epg_download_failed, "HTTP 404"));

        // The guide shows the assigned channel's programmes.
        main.findViewById(R.id.dashEpg).performClick();
        EpgCategoryActivity g = (EpgCategoryActivity) AppFlow.next(main);
        // The guide, opened again from the main screen, lists one channel, and its first programme
        // row carries one of Sport One's titles through the assignment.
        AppFlow.idleUntil(() -> g.channelList.getChildCount() == 1);
        g.channelList.getChildAt(0).performClick();
        AppFlow.idleUntil(() -> g.programmeList.getChildCount() > 0);
        assertTrue(rows(g.programmeList).get(0).matches(".*(Match Day|Highlights)"));
    }
}
