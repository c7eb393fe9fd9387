/*
 * Checks the two- and three-pane multi-screen activities against a local panel. Each test signs in
 * through LoginTest, opens the chosen main-screen entry, and drives panes with taps, channel
 * dialogs and popup menus. pick() opens a pane's channel list, picks a channel and waits until
 * that pane's ExoPlayer is ready. It reads the player through a Supplier because the field is set
 * only after the pick. The panel is closed in each test's finally block, as there is no @After
 * here.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import com.cymemex.player.AppFlow;
import com.cymemex.player.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.function.Supplier;

import panel.PanelServer;

/** Multi-screen (issue 17): a channel per pane from the main screen, sound focus, change/remove, leave and return. */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenTest {
    private PanelServer panel;

    /** Signs in as alice and opens the main screen's multi-screen entry. */
    private <T extends android.app.Activity> ActivityController<T> open(int entry, Class<T> type) throws Exception {
        panel = AppFlow.startPanel();
        AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", panel.baseUrl()).putString("stream_suffix", "?token=t").commit();
        LoginTest.assertSignedIn(LoginTest.signIn("alice", "secret1"), "alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        // The intent the main screen started is built by hand, returning the controller so a test
        // can drive the screen's lifecycle itself.
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps a pane and picks a channel from the list the panel gives; waits until it plays. */
    private static SimpleExoPlayer pick(View pane, int channel, Supplier<SimpleExoPlayer> player) throws Exception {
        // Remembered so a new dialog can be told apart; polling ends only when the latest dialog
        // changes.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        pane.performClick();
        AppFlow.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(channel);
        // ExoPlayer's threads wait on the clock, which moves only as the main looper's time does.
        AppFlow.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // >= STATE_READY also accepts STATE_ENDED, so a short stream that already finished
            // still counts as started.
            return player.get() != null && player.get().getPlaybackState() >= Player.STATE_READY;
        });
        return player.get();
    }

    @Test
    public void twoPanesPlayTheirChannelsWithTheSoundOnTheTappedOne() throws Exception {
        MultiScreenTwoActivity a = open(R.id.dashMultiScreen, MultiScreenTwoActivity.class).get();
        try {
            SimpleExoPlayer p1 = pick(a.videoBox1, 0, () -> a.player1);
            SimpleExoPlayer p2 = pick(a.videoBox2, 1, () -> a.player2);
            // Once a channel plays, the pane's hint to pick one is hidden.
            assertEquals(View.GONE, a.channelLayout1.getVisibility());
            // Each pane asked the panel for its own channel, with the stream suffix as PlayerActivity adds it.
            assertTrue(panel.requests().toString(), panel.requests().contains("GET /alice/secret1/101?token=t"));
            assertTrue(panel.requests().contains("GET /alice/secret1/201?token=t"));
            // Tapping a pane that already plays moves the sound there: volume 1 on it, 0 on the
            // other.
            a.videoBox2.performClick();
            assertEquals(1f, p2.getVolume(), 0);
            assertEquals(0f, p1.getVolume(), 0);
        } finally {
            panel.close();
        }
    }

    @Test
    public void threePanesChangeAndRemoveThenLeaveAndReturn() throws Exception {
        ActivityController<MultiScreenThreeActivity> c = open(R.id.dashMultiScreen3, MultiScreenThreeActivity.class);
        MultiScreenThreeActivity a = c.get();
        try {
            pick(a.videoBox1, 0, () -> a.player1);
            pick(a.videoBox2, 0, () -> a.player2);
            SimpleExoPlayer p3 = pick(a.videoBox3, 1, () -> a.player3);
            a.videoBox3.performClick();
            assertEquals(1f, p3.getVolume(), 0);
            assertEquals(0f, a.player1.getVolume(), 0);

            // Long press: change pane 1 to the other channel, then remove pane 2.
            a.videoBox1.performLongClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Choosing the change item opens the channel dialog again, spotted by the same
            // latest-dialog check as in pick().
            menu.getMenu().performIdentifierAction(R.id.action_change_channel, 0);
            AppFlow.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            // Channel 1's URL is requested a second time: once by pane 3, once by pane 1 after the
            // change.
            AppFlow.idleUntil(() -> panel.requests().stream().filter("GET /alice/secret1/201?token=t"::equals).count() == 2);
            a.videoBox2.performLongClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_remove_channel, 0);
            // Removing releases the pane's player, nulls its field and shows the pick hint again.
            assertNull(a.player2);
            assertEquals(View.VISIBLE, a.channelLayout2.getVisibility());

            // Leaving releases the players; back on the screen each pane shows its hint to pick again.
            c.pause().stop().restart().start().resume();
            assertNull(a.player1);
            assertEquals(View.VISIBLE, a.channelLayout1.getVisibility());
            assertEquals(View.VISIBLE, a.channelLayout3.getVisibility());
            // After the return a pane can be picked and plays again.
            assertNotNull(pick(a.videoBox1, 0, () -> a.player1));
        } finally {
            panel.close();
        }
    }
}
