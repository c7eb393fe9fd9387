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
import unnamed.AppSettings2;
import unnamed.AppState;
import unnamed.ChannelListAdapter;
import unnamed.ChannelViewHolder;
import unnamed.DatabaseHelper;
import unnamed.PreferencesHolder;

@RunWith(RobolectricTestRunner.class)
public class ChannelOptionsTest {
    private PanelServer panel;
    private final Context c = AppFlow.context();
    private ChannelLiveActivity live;
    private ChannelListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        PreferencesHolder.getInstance(c).saveAccount("alice", "secret1", "", "1", "Active", "", "0", "0",
                "", "2", "", "", "", "", "", "", "", "");
        PreferencesHolder.getInstance(c).setLoggedIn(true);
        Activity main = AppFlow.next(AppFlow.start(new Intent(c, SplashActivity.class).putExtra("isFromLogin", true)));
        main.findViewById(R.id.dashLive).performClick();
        live = (ChannelLiveActivity) AppFlow.next(main);
        // The channel list as the Live TV screen sets it up.
        ChannelListAdapter.LIVE_STREAMS_LIST = new ArrayList(AppState.streamData.getLiveStreamGetterSetters());
        adapter = channelList();
    }

    @After
    public void tearDown() {
        ChannelListAdapter.LIVE_STREAMS_LIST = new ArrayList();
        panel.close();
    }

    private ChannelListAdapter channelList() {
        ChannelListAdapter a = new ChannelListAdapter() {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int p) { }
            public int getItemCount() { return LIVE_STREAMS_LIST.size(); }
        };
        a.context = live;
        a.feedbackActivity = a.liveActivity = a.recordingActivity = a.playerActivity = live;
        return a;
    }

    private LiveStreamGetterSetter channel(int position) {
        return (LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(position);
    }

    private Dialog option(int position, RecyclerView.ViewHolder row, int button) {
        Dialog options = adapter.showOptions(channel(position), position, row);
        options.findViewById(button).performClick();
        assertFalse(options.isShowing());
        return options;
    }

    private static void awaitToast(String text) throws InterruptedException {
        AppFlow.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackSendsTheChosenReason() throws Exception {
        option(0, null, R.id.bt_option_feedback);
        Dialog feedback = live.feedbackDialog;
        TextView reason = feedback.findViewById(R.id.txtReason);
        // No reason chosen: nothing is sent and the dialog stays.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals(c.getString(R.string.feedback_choose_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        reason.performClick();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = (RecyclerView) shadowOf(reasons).getView();
        AppFlow.idleUntil(() -> list.getChildCount() == 5);
        list.getChildAt(1).performClick();
        assertFalse(reasons.isShowing());
        assertEquals("Picture freezes or buffers", reason.getText().toString());

        // A feedback URL that refuses it: the failure shows and the dialog stays for another try.
        String url = AppSettings.getInstance(c).prefs.getString("feedback_url", "");
        AppSettings.getInstance(c).prefs.edit().putString("feedback_url", url.replace("/feedback", "/gone")).commit();
        feedback.findViewById(R.id.btnSubmit).performClick();
        awaitToast(c.getString(R.string.feedback_failed));
        assertTrue(feedback.isShowing());

        AppSettings.getInstance(c).prefs.edit().putString("feedback_url", url).commit();
        feedback.findViewById(R.id.btnSubmit).performClick();
        awaitToast(c.getString(R.string.feedback_sent));
        assertEquals(Arrays.asList("101: Picture freezes or buffers"), panel.feedback.received());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void removeFromRecentTakesTheChosenRow() throws Exception {
        DatabaseHelper db = new DatabaseHelper(c);
        db.addLiveStream(channel(1));
        db.addLiveStream(channel(0));
        // Recent list, newest first: Sport One, News One; the channel list: News One, Sport One.
        live.recentWatchList = new ArrayList(Arrays.asList(channel(1), channel(0)));
        live.recentWatchAdapter = channelList();

        option(0, null, R.id.bt_option_remove_recent);
        assertEquals(c.getString(R.string.msg_removed_from_recent_watch), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(channel(1)), live.recentWatchList);
        try (Cursor rows = db.getReadableDatabase().rawQuery("SELECT stream_id FROM live_recent_watch", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(201, rows.getInt(0));
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void playWithBuiltInOrChosenExternalPlayer() throws Exception {
        ChannelViewHolder row = new ChannelViewHolder(new View(live));
        row.channelId = 201;
        row.selectedIndicator = new View(live);
        row.selectedIndicator.setVisibility(View.GONE);
        AppSettings2.getInstance(c).setLivePlayer("Build-In Player");
        // Built-in player: the row becomes the selected, playing one.
        option(1, row, R.id.bt_option_play);
        assertEquals(1, adapter.selectedPosition);
        assertEquals(201, ChannelListAdapter.lastChannelId);

        // An external player chosen in Settings gets the channel's stream URL.
        new DatabaseHelper(c).addPlayer("VLC", "org.videolan.vlc");
        AppSettings2.getInstance(c).setLivePlayer("VLC");
        adapter.launchTag = panel.baseUrl() + "/alice/secret1/201";
        option(1, row, R.id.bt_option_play);
        Intent view = shadowOf(live.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("org.videolan.vlc", view.getPackage());
        assertEquals(adapter.launchTag, view.getDataString());
    }

    @Test
    public void recordDialogStartsAndStopsTheRecording() throws Exception {
        File dir = Files.createTempDirectory("rec").toFile();
        option(0, null, R.id.bt_option_record);
        Dialog record = ShadowDialog.getLatestDialog();
        EditText name = record.findViewById(R.id.et_file_name);
        EditText duration = record.findViewById(R.id.et_duration);
        assertTrue(name.getText().toString().startsWith("News One - "));
        // The folder comes from the directory chooser.
        record.findViewById(R.id.bt_browse).performClick();
        live.onDirectorySelected(dir.getPath());
        assertEquals(dir.getPath(), ((EditText) record.findViewById(R.id.et_browse)).getText().toString());

        // An empty name or a duration that is not a number starts nothing.
        name.setText("");
        duration.setText("5");
        record.findViewById(R.id.bt_start_recording).performClick();
        name.setText("news.ts");
        duration.setText("five");
        record.findViewById(R.id.bt_start_recording).performClick();
        assertNull(shadowOf(live.getApplication()).getNextStartedService());
        assertTrue(record.isShowing());

        duration.setText("5");
        record.findViewById(R.id.bt_start_recording).performClick();
        assertFalse(record.isShowing());
        Intent started = shadowOf(live.getApplication()).getNextStartedService();
        assertEquals(101, started.getIntExtra("stream_id", 0));
        assertEquals("News One", started.getStringExtra("name"));
        assertEquals(5, started.getIntExtra("duration", 0));
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, started).create().startCommand(0, 1);
        File file = new File(dir, "news.ts");
        AppFlow.idleUntil(() -> file.length() > 1 << 20);

        // The stop control ends the service; the file keeps what was copied.
        Dialog running = ShadowDialog.getLatestDialog();
        long copied = file.length();
        Button stop = (Button) ((android.view.ViewGroup) running.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(c.getString(R.string.recording_stop, "news.ts"), stop.getText().toString());
        stop.performClick();
        assertEquals(RecordService.class.getName(), shadowOf(live.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(running.isShowing());
        service.destroy();
        assertEquals(copied, file.length());
    }
}
