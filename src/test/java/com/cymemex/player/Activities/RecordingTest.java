/*
 * Covers recordings end to end. RecordService writes a live channel into a temporary folder, the
 * recordings screen lists the file, and a tap opens it in the built-in PlayerActivity or in the
 * player chosen for recordings. The folder chooser's callback then swaps the listed folder. setUp
 * starts the panel per test, and tearDown releases players before closing it.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.R;
import com.cymemex.player.RecordingService.RecordService;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import panel.PanelServer;
import unnamed.PlayerSettings;
import unnamed.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private PanelServer panel;
    /**
     * The application context, shared by settings, the database and the service intent.
     */
    private final Context c = AppFlow.context();

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
    }

    @After
    public void tearDown() {
        AppFlow.releasePlayers();
        panel.close();
    }

    private static String row(RecordingActivity a, int i) {
        return ((TextView) a.recyclerView.getChildAt(i).findViewById(R.id.tv_recording_name)).getText().toString();
    }

    @Test
    public void finishedRecordingIsListedPlayedAndAnotherFolderShown() throws Exception {
        Activity main = AppFlow.mainScreen();
        File dir = Files.createTempDirectory("rec").toFile();
        // The save path is set to the temporary folder, so the recordings screen lists it.
        PlayerSettings.getInstance(c).setSavePath(dir.getPath());

        // A recording as the record dialog starts it: the live stream is copied, then the service stops itself.
        Intent record = new Intent(c, RecordService.class).putExtra("stream_id", 201).putExtra("name", "Sport One")
                .putExtra("file_name", "sport.ts").putExtra("duration", 1).putExtra("path", dir.getPath());
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, record).create().startCommand(0, 1);
        // The service stops itself once the recording with duration 1 is over; polling ends there.
        AppFlow.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // More than 1 MiB on disk shows stream data was copied, not just a file created.
        assertTrue(new File(dir, "sport.ts").length() > 1 << 20);
        // No stream suffix is set in this test, so the live URL is requested bare.
        assertTrue(panel.requests().contains("GET /alice/secret1/201"));

        main.findViewById(R.id.dashRecordings).performClick();
        RecordingActivity a = (RecordingActivity) AppFlow.next(main);
        AppFlow.idleUntil(() -> a.recyclerView.getChildCount() == 1);
        assertEquals("sport.ts", row(a, 0));

        // Built-in player, then the player chosen for recordings.
        a.recyclerView.getChildAt(0).performClick();
        // getNextStartedActivity consumes the intent, so the second tap's intent is the next one
        // read.
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("downloaded", play.getStringExtra("type"));
        // The name extra holds the recording's full path.
        assertEquals(new File(dir, "sport.ts").getAbsolutePath(), play.getStringExtra("name"));
        // A player is registered and chosen for recordings; the next tap opens an ACTION_VIEW
        // aimed at its package.
        new DatabaseHelper(c).addPlayer("VLC", "org.videolan.vlc");
        PlayerSettings.getInstance(c).setRecordPlayer("VLC");
        a.recyclerView.getChildAt(0).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("org.videolan.vlc", view.getPackage());

        // Another folder from the chooser: its recordings replace the list; an empty one shows the empty state.
        File other = Files.createTempDirectory("rec2").toFile();
        // One byte is enough, since listing does not depend on file size.
        Files.write(new File(other, "news.ts").toPath(), new byte[]{1});
        a.findViewById(R.id.bt_change).performClick();
        // The chooser is not driven; its callback is called with the path.
        a.onDirectorySelected(other.getPath());
        AppFlow.idleUntil(() -> a.recyclerView.getChildCount() == 1 && row(a, 0).equals("news.ts"));
        assertEquals(other.getPath(), a.directoryText.getText().toString());
        a.findViewById(R.id.bt_change).performClick();
        a.onDirectorySelected(Files.createTempDirectory("rec3").toFile().getPath());
        // An empty folder shows the empty state and hides the list.
        AppFlow.idleUntil(() -> a.emptyStateContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.recyclerView.getVisibility());
    }
}
