/*
 * Robolectric tests of the per-channel options dialog on the live TV screen. setUp reaches
 * ChannelLiveActivity from the main screen and keeps its channel adapter; each test then opens a
 * row's options by long press or menu key and clicks one button. The tests check the work those
 * buttons start: feedback posted to the configured URL, removal from the recent store, playback in
 * the screen or through an external app, and the record dialog starting and stopping
 * RecordService. State is shared through statics such as ChannelListAdapter.LIVE_STREAMS_LIST and
 * lastChannelId and through preferences, so tearDown releases players and closes the panel after
 * every test.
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
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.RecordingService.RecordService;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import panel.PanelServer;
import unnamed.AppSettings;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.ChannelListAdapter;
import unnamed.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ChannelOptionsTest {
    /**
     * Started fresh in each setUp; its feedback endpoint records what the screen posts.
     */
    private PanelServer panel;
    /**
     * Application context read once per test instance; the preferences and databases written
     * through it are the ones the screen reads.
     */
    private final Context c = AppFlow.context();
    private ChannelLiveActivity live;
    private ChannelListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        Activity main = AppFlow.mainScreen();
        main.findViewById(R.id.dashLive).performClick();
        live = (ChannelLiveActivity) AppFlow.next(main);
        // Kept to check which row the adapter marks selected after Play.
        adapter = live.channelAdapter;
    }

    @After
    public void tearDown() {
        AppFlow.releasePlayers();
        panel.close();
    }

    private LiveStreamGetterSetter channel(int position) {
        // Reads the adapter's static list, so position refers to the category currently shown, not
        // to laid-out rows.
        return (LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(position);
    }

    /** A long press (or the remote's menu key) on the shown category's row opens its options; the button is chosen. */
    private Dialog option(int position, int button, boolean menuKey) {
        // Idling first makes sure the rows exist before findViewHolderForAdapterPosition.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = live.findViewById(R.id.rv_channels);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row is focused, as it would be on a remote, before the key is sent.
        row.requestFocus();
        if (menuKey) row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        else row.performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(button).performClick();
        // Every option button must close the options dialog itself; the record test then finds its
        // next dialog through getLatestDialog.
        assertFalse(options.isShowing());
        return options;
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Waits on the latest toast because sending feedback reports back asynchronously.
        AppFlow.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackSendsTheChosenReason() throws Exception {
        option(0, R.id.bt_option_feedback, false);
        Dialog feedback = live.feedbackDialog;
        TextView reason = feedback.findViewById(R.id.txtReason);
        // No reason chosen: nothing is sent and the dialog stays.
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Submitting before a reason is chosen only shows the choose-reason toast.
        assertEquals(c.getString(R.string.feedback_choose_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        reason.performClick();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = (RecyclerView) shadowOf(reasons).getView();
        // The reasons are a RecyclerView inside an AlertDialog; its five children appear only
        // after idling.
        AppFlow.idleUntil(() -> list.getChildCount() == 5);
        // Index 1 is the reason whose text the field then shows.
        list.getChildAt(1).performClick();
        assertFalse(reasons.isShowing());
        assertEquals("Picture freezes or buffers", reason.getText().toString());

        // A feedback URL that refuses it: the failure shows and the dialog stays for another try.
        String url = AppSettings.getInstance(c).prefs.getString("feedback_url", "");
        // The saved URL is pointed at a path the panel does not serve, so the post fails; it is
        // restored before the next try.
        AppSettings.getInstance(c).prefs.edit().putString("feedback_url", url.replace("/feedback", "/gone")).commit();
        feedback.findViewById(R.id.btnSubmit).performClick();
        awaitToast(c.getString(R.string.feedback_failed));
        assertTrue(feedback.isShowing());

        AppSettings.getInstance(c).prefs.edit().putString("feedback_url", url).commit();
        feedback.findViewById(R.id.btnSubmit).performClick();
        awaitToast(c.getString(R.string.feedback_sent));
        // The panel got exactly one entry: the row's stream id and the reason.
        assertEquals(Arrays.asList("101: Picture freezes or buffers"), panel.feedback.received());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void removeFromRecentTakesTheChosenRow() throws Exception {
        DatabaseHelper db = new DatabaseHelper(c);
        LiveStreamGetterSetter news = channel(0);
        // Switching to Sport makes channel(0) Sport One; news was read before the switch.
        live.showCategory(2);
        LiveStreamGetterSetter sport = channel(0);
        // Played before, as the player records them: under the account's name.
        news.direct_source = sport.direct_source = "alice";
        db.addLiveStream(news);
        // Sport is written last, so the store's newest-first order is Sport One, News One.
        db.addLiveStream(sport);
        live.showCategory(1);
        // Reloaded from the database because rows were added without going through the screen.
        live.recentWatchList = db.getLiveStreams("alice");
        // Recent, newest first: Sport One, News One; the News row is the first of its category.
        option(0, R.id.bt_option_remove_recent, false);
        assertEquals(c.getString(R.string.msg_removed_from_recent_watch), ShadowToast.getTextOfLatestToast());
        assertEquals(1, live.recentWatchList.size());
        // The row left is stream 201, Sport One, so only the News row was removed.
        assertEquals(201, ((LiveStreamGetterSetter) live.recentWatchList.get(0)).getStream_id());
        // Queries the table directly to prove the removal reached the database, not only the
        // in-memory list.
        try (Cursor rows = db.getReadableDatabase().rawQuery("SELECT stream_id FROM live_recent_watch", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(201, rows.getInt(0));
            assertEquals(1, rows.getCount());
        }

        // In Recent itself (News One played again, newest first): the removed row leaves the list shown.
        db.addLiveStream(news);
        RecyclerView categories = live.findViewById(R.id.rv_categories);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        option(0, R.id.bt_option_remove_recent, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView shown = live.findViewById(R.id.rv_channels);
        // The removed row is gone from the Recent list shown, leaving Sport One alone.
        assertEquals(1, shown.getChildCount());
        assertEquals("Sport One", ((TextView) shown.getChildAt(0).findViewById(R.id.tv_row_name)).getText().toString());
    }

    @Test
    public void playWithBuiltInOrChosenExternalPlayer() throws Exception {
        // The value is spelled "Build-In Player" as the setting stores it; with it Play uses the
        // screen's own player.
        PlayerSettings.getInstance(c).setLivePlayer("Build-In Player");
        // Built-in player: the row becomes the selected one and plays here.
        option(0, R.id.bt_option_play, false);
        // Play selects the row in the adapter and records its stream id in the static
        // lastChannelId.
        assertEquals(0, adapter.selectedPosition);
        assertEquals(101, ChannelListAdapter.lastChannelId);
        assertEquals(panel.baseUrl() + "/alice/secret1/101", live.streamUrl);

        // An external player chosen in Settings gets the channel's stream URL.
        new DatabaseHelper(c).addPlayer("VLC", "org.videolan.vlc");
        PlayerSettings.getInstance(c).setLivePlayer("VLC");
        option(0, R.id.bt_option_play, false);
        // The view Intent is read from the application's shadow, where this start is recorded.
        Intent view = shadowOf(live.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("org.videolan.vlc", view.getPackage());
        // The data URI is the same stream URL the built-in player used.
        assertEquals(panel.baseUrl() + "/alice/secret1/101", view.getDataString());
    }

    @Test
    public void recordDialogStartsAndStopsTheRecording() throws Exception {
        // Temporary folder that receives the recording.
        File dir = Files.createTempDirectory("rec").toFile();
        // A live channel never ends: only the stop control ends its recording.
        panel.endlessLive = true;
        // The menu key route opens the same options as a long press.
        option(0, R.id.bt_option_record, true);
        Dialog record = ShadowDialog.getLatestDialog();
        EditText name = record.findViewById(R.id.et_file_name);
        EditText duration = record.findViewById(R.id.et_duration);
        // The default file name starts with the channel name and " - ".
        assertTrue(name.getText().toString().startsWith("News One - "));
        // The folder comes from the directory chooser.
        record.findViewById(R.id.bt_browse).performClick();
        // The chooser's result is delivered by calling onDirectorySelected directly, as its
        // callback would.
        live.onDirectorySelected(dir.getPath());
        assertEquals(dir.getPath(), ((EditText) record.findViewById(R.id.et_browse)).getText().toString());

        // An empty name or a duration that is not a number starts nothing.
        name.setText("");
        duration.setText("5");
        record.findViewById(R.id.bt_start_recording).performClick();
        name.setText("news.ts");
        duration.setText("five");
        record.findViewById(R.id.bt_start_recording).performClick();
        // Neither invalid input started a service, and the dialog is still open.
        assertNull(shadowOf(live.getApplication()).getNextStartedService());
        assertTrue(record.isShowing());

        duration.setText("5");
        record.findViewById(R.id.bt_start_recording).performClick();
        assertFalse(record.isShowing());
        Intent started = shadowOf(live.getApplication()).getNextStartedService();
        assertEquals(101, started.getIntExtra("stream_id", 0));
        assertEquals("News One", started.getStringExtra("name"));
        assertEquals(5, started.getIntExtra("duration", 0));
        // The recorded Intent is replayed into a RecordService; create then startCommand begins
        // copying the panel's endless stream into news.ts.
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, started).create().startCommand(0, 1);
        File file = new File(dir, "news.ts");
        // A non-empty file shows that the copy has started.
        AppFlow.idleUntil(() -> file.length() > 0);

        // The stop control ends the service and its copy; the file keeps what was copied.
        Dialog running = ShadowDialog.getLatestDialog();
        // The running dialog's content is a single button, child 0 of android.R.id.content.
        Button stop = (Button) ((android.view.ViewGroup) running.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(c.getString(R.string.recording_stop, "news.ts"), stop.getText().toString());
        stop.performClick();
        // The stop button called stopService, which Robolectric records.
        assertEquals(RecordService.class.getName(), shadowOf(live.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(running.isShowing());
        service.destroy();
        // destroy runs the service's teardown; the wait confirms that the service also called
        // stopSelf.
        AppFlow.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        long copied = file.length();
        // A 300 ms real-time pause; an unchanged length afterwards shows nothing is still writing
        // the file.
        Thread.sleep(300);
        assertEquals(copied, file.length());
    }
}
