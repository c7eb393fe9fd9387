/*
 * Robolectric tests of PlayerActivity. Each one plays streams from a PanelServer whose address
 * setUp writes into the app_settings preferences, along with a saved account. playMovie builds the
 * player screen and keeps its controller, so tearDown can destroy it before closing the panel. A
 * test that opens several players destroys the earlier ones itself. runUntil advances the main
 * looper in 10 ms steps that keep pace with real time, so ExoPlayer's timed retries and the
 * activity's timers both fire. menu opens rows of the settings popup, and mediaKey posts a media
 * button straight into the session's handler through reflection.
 */
package com.cymemex.player.CustomPlayerUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.cymemex.player.AppFlow;
import com.cymemex.player.R;
import com.cymemex.player.utility.PlaybackErrorView;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;
import unnamed.AppUtils2;
import unnamed.DatabaseHelper;

/** The player's timers, dialogs and outside hooks (issue 12), on streams of the stand-in panel. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private PanelServer panel;
    /**
     * This holds only the most recent player screen; tearDown destroys that one alone.
     */
    private ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        // Every stream URL is built from this base_url; the stalled-stream test replaces it with
        // its own socket.
        settings().edit().putString("base_url", panel.baseUrl()).commit();
        AppFlow.context().getSharedPreferences("account_prefs", Context.MODE_PRIVATE).edit()
                .putString("username", "alice").putString("password", "secret1").commit();
    }

    @After
    public void tearDown() {
        // controller stays null in a test that never calls playMovie, as in the external-player
        // test.
        if (controller != null) controller.pause().stop().destroy();
        panel.close();
    }

    private static android.content.SharedPreferences settings() {
        return AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** A movie started as the movie screen starts it. */
    private PlayerActivity playMovie(int id) {
        // Id 301 is served by the panel; id 399 is refused until a test adds it.
        Intent intent = new Intent(AppFlow.context(), PlayerActivity.class)
                .putExtra("type", "movie").putExtra("LiveCheck", "Nothing").putExtra("id", id)
                .putExtra("name", "The Film").putExtra("container_extension", "mp4").putExtra("isLive", false);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return controller.get();
    }

    /** The WAV of the panel played through to its end. */
    private static void awaitPlayed() throws Exception {
        runUntil(() -> PlayerActivity.player != null && PlayerActivity.player.getPlaybackState() == Player.STATE_ENDED);
    }

    /** Waits with the clock running along with real time (ExoPlayer's load retries wait on it). */
    private static void runUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // Each pass sleeps 10 ms of real time and then runs 10 ms of looper time, so both clocks
        // move together. The 40 s deadline is asserted on every pass.
        for (long end = System.currentTimeMillis() + 40_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
            idleFor(10);
        }
    }

    /** Opens a row of the settings popup: its items. */
    private static ViewGroup menu(PlayerActivity a, int row) {
        // The popup is opened only if it is not already showing, so a second call reuses the open
        // popup.
        if (a.settingsPopup == null || !a.settingsPopup.isShowing()) a.playerView.findViewById(R.id.exo_settings).performClick();
        a.settingsView.findViewById(row).performClick();
        // The returned group holds the sub-items of the row that was just clicked.
        return a.settingsView.findViewById(R.id.settings_sub_items);
    }

    /** A media key as the system hands it to the player's active media session. */
    private static void mediaKey(PlayerActivity a, int keyCode) throws Exception {
        // The session's callback handler is read from a private MediaSession field, and its
        // private post method is invoked as the system would. The arguments are a systemui sender,
        // message code 2 and a KEY_DOWN media-button intent; idleFor(0) then runs the message.
        Field callback = MediaSession.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        Object handler = callback.get(a.mediaSession.getMediaSession());
        Method post = handler.getClass().getDeclaredMethod("post", MediaSessionManager.RemoteUserInfo.class, int.class,
                Object.class, Bundle.class, long.class);
        post.setAccessible(true);
        post.invoke(handler, new MediaSessionManager.RemoteUserInfo("com.android.systemui", 1, 1000), 2 /* MSG_MEDIA_BUTTON */,
                new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)), null, 0L);
        idleFor(0);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The guide's on-air check reads hours on a 24-hour clock: a programme up to noon is on air before it. */
    @Test
    public void aProgrammeEndingAtNoonIsOnAirBeforeIt() {
        PlayerActivity a = playMovie(301);
        TimeZone zone = TimeZone.getDefault();
        try {
            long now = System.currentTimeMillis() / 1000;
            // now / 60 % 1440 is the UTC minute of the day, and the result always lies between
            // -720 and 719. At 09:00 UTC (540) this gives (690 - 540 + 720) mod 1440 - 720 = 150,
            // that is UTC+2:30. At 23:00 UTC (1380) it gives 30 - 720 = -690, that is UTC-11:30.
            // Both make the local time 11:30.
            long offsetMinutes = Math.floorMod(11 * 60 + 30 - now / 60 % 1440 + 720, 1440) - 720; // it is 11:30 there
            TimeZone.setDefault(new SimpleTimeZone((int) offsetMinutes * 60_000, "11:30"));
            // The programme runs from 11:00 to 12:00 local time, half an hour each side of now.
            assertTrue(PlayerActivity.isWithinAirWindow(a, PlayerActivity.formatDateTime(a, now - 1800),
                    PlayerActivity.formatDateMinutes(a, now + 1800)));
        } finally {
            // The default zone is restored in finally, because it is process-wide and would
            // otherwise change later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void abLoopJumpsBackToAAtB() throws Exception {
        PlayerActivity a = playMovie(301);
        awaitPlayed();
        Player player = PlayerActivity.player;
        // Pausing keeps the position where each seek puts it.
        player.pause();
        player.seekTo(100);
        // The first click on the repeat row's third item marks A at 100; the second click marks B
        // at 300, and abLoopState becomes 2.
        menu(a, R.id.settings_item_repeat).getChildAt(2).performClick();
        player.seekTo(300);
        menu(a, R.id.settings_item_repeat).getChildAt(2).performClick();
        assertEquals(2, a.abLoopState);
        // The seek goes past B. After 250 ms of looper time, the loop check has moved playback
        // back to A.
        player.seekTo(450);
        idleFor(250);
        assertEquals(100, player.getCurrentPosition());
    }

    @Test
    public void noNetworkDialogClosesWhenBackAndBackLeavesThePlayer() throws Exception {
        PlayerActivity a = playMovie(301);
        awaitPlayed();
        // The callbacks are called directly with a null network; idleFor(0) runs whatever they
        // post.
        a.networkCallback.onLost(null);
        idleFor(0);
        assertTrue(a.noWifiDialog.isShowing());
        a.networkCallback.onAvailable(null);
        // Closing is checked after 1000 ms of looper time, so a close posted with a delay up to
        // that still counts.
        idleFor(1000);
        assertFalse(a.noWifiDialog.isShowing());
        a.networkCallback.onLost(null);
        idleFor(0);
        // A single back key both closes the dialog and finishes the player.
        a.noWifiDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.noWifiDialog.isShowing());
        assertTrue(a.isFinishing());
    }

    /** A host that answers the pre-check but never sends the stream: retried every 5 s, then the error view. */
    @Test
    public void stalledStreamIsRetriedThenShowsTheError() throws Exception {
        // A CopyOnWriteArrayList is used because the accept thread adds sockets while the test
        // thread reads the size.
        List<Socket> gets = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port on loopback. Closing the socket at the end of try makes accept
        // throw, which ends the thread through its catch.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread t = new Thread(() -> {
                try {
                    while (true) {
                        Socket s = silent.accept();
                        InputStream in = s.getInputStream();
                        // A first byte of 'H' means a HEAD request, answered with an empty 200 and
                        // closed. Anything else, such as a GET, is kept open and never answered,
                        // so the stream stalls.
                        if (in.read() == 'H') {
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                            s.close();
                        } else {
                            gets.add(s);
                        }
                    }
                } catch (Exception closed) {
                }
            });
            t.start();
            settings().edit().putString("base_url", "http://127.0.0.1:" + silent.getLocalPort()).commit();
            PlayerActivity a = playMovie(301);
            AppFlow.idleUntil(() -> gets.size() == 1);
            // After 600 ms with no data, the speed label already shows a KB/s reading.
            idleFor(600);
            assertTrue(a.loadingSpeedText.getText().toString().endsWith("KB/s"));
            // Each 5000 ms of looper time brings one more GET. After the loop there are six: the
            // first request plus five retries. The error view stays hidden until a further 5 s
            // pass.
            for (int i = 1; i <= 5; i++) {
                idleFor(5000);
                int n = i + 1;
                AppFlow.idleUntil(() -> gets.size() == n);
            }
            PlaybackErrorView error = a.findViewById(R.id.playbackErrorView);
            assertEquals(View.GONE, error.getVisibility());
            idleFor(5000);
            assertEquals(View.VISIBLE, error.getVisibility());
            // The held sockets are closed so the player's loaders are not left waiting.
            for (Socket s : gets) s.close();
        }
    }

    @Test
    public void openSubtitlesAddsATextTrackAndReportsTheDailyLimit() throws Exception {
        settings().edit().putBoolean("os_enabled", true).putString("os_username", "osuser").putString("os_password", "ospass")
                .putString("os_user_key", "os-key-1").putString("os_language", "en")
                .putString("os_login_url", panel.baseUrl() + "/opensubtitles/api/v1/login")
                .putString("os_api_url", panel.baseUrl() + "/opensubtitles").commit();
        // A file host that drops the connection mid-file: the error shows, and the next start downloads it again.
        JSONObject os = panel.data().getJSONObject("opensubtitles");
        // With two downloads allowed, the cut start and the full start below use them up, and the
        // later French request is refused.
        os.getJSONArray("users").getJSONObject(0).put("allowed_downloads", 2);
        try (ServerSocket cut = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    // The chunk header announces 0x3e8, that is 1000 bytes, but only a few bytes
                    // follow before try closes the socket, so the body ends early.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n1\n00:00".getBytes());
                } catch (Exception closed) {
                }
            }).start();
            os.put("file_host", "http://127.0.0.1:" + cut.getLocalPort());
            playMovie(301);
            runUntil(() -> "Couldn't save subtitle".equals(ShadowToast.getTextOfLatestToast()));
            // This screen is destroyed here because the next playMovie replaces controller, and
            // tearDown would never reach it.
            controller.pause().stop().destroy();
        }
        os.remove("file_host");
        PlayerActivity a = playMovie(301);
        // subtitleUri is set once the file is saved, and its contents must equal the panel's
        // subtitle text.
        runUntil(() -> a.sourceHolder.subtitleUri != null);
        assertEquals(os.getJSONArray("subtitles").getJSONObject(0).getString("text"),
                new String(Files.readAllBytes(new File(a.sourceHolder.subtitleUri.getPath()).toPath()), StandardCharsets.UTF_8));
        awaitPlayed();
        assertEquals(3, menu(a, R.id.settings_item_subtitle).getChildCount()); // off, auto and the downloaded file
        controller.pause().stop().destroy();

        // The day's downloads are spent: another language gets the limit message.
        settings().edit().putString("os_language", "fr").commit();
        playMovie(301);
        runUntil(() -> "Daily subtitle download limit reached".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().stop().destroy();

        // os_token is removed along with the password change, so this start logs in again with the
        // wrong password.
        settings().edit().putString("os_password", "wrong").remove("os_token").commit();
        playMovie(301);
        runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OpenSubtitles login failed"));
    }

    @Test
    public void mediaSessionAndPipControlsActOnThePlayer() throws Exception {
        // Robolectric's package manager reports the picture-in-picture feature only when it is set
        // here.
        shadowOf(AppFlow.context().getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        PlayerActivity a = playMovie(301);
        awaitPlayed();
        // Paused at 0, the play/pause key has to turn playback on, which getPlayWhenReady then
        // shows.
        PlayerActivity.player.pause();
        PlayerActivity.player.seekTo(0);
        mediaKey(a, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(PlayerActivity.player.getPlayWhenReady());
        PlayerActivity.player.pause();

        a.onPictureInPictureModeChanged(true, a.getResources().getConfiguration());
        // setPackage makes the broadcast explicit to the app. control_type 1 starts playback and 2
        // pauses it, as the assertions check.
        a.sendBroadcast(new Intent("media_control").setPackage(a.getPackageName()).putExtra("control_type", 1));
        idleFor(0);
        assertTrue(PlayerActivity.player.getPlayWhenReady());
        a.sendBroadcast(new Intent("media_control").setPackage(a.getPackageName()).putExtra("control_type", 2));
        idleFor(0);
        assertFalse(PlayerActivity.player.getPlayWhenReady());
    }

    /** The panel refuses an unknown id: the retries, then the error view; Retry plays once it serves it. */
    @Test
    public void refusedStreamShowsTheErrorAndRetryPlaysWhenServed() throws Exception {
        PlayerActivity a = playMovie(399);
        PlaybackErrorView error = a.findViewById(R.id.playbackErrorView);
        runUntil(() -> error.getVisibility() == View.VISIBLE);
        // One toast is shown per retry, five in all, before the error view appears.
        assertEquals(5, ShadowToast.shownToastCount()); // "retrying (n of 5)"
        // panel.data() is the panel's live data, so adding the id makes the panel serve the stream
        // to the Retry that follows.
        panel.data().getJSONArray("vod_streams").put(new JSONObject().put("stream_id", 399));
        error.retryButton.performClick();
        awaitPlayed();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void downloadedFileGoesToTheExternalPlayerAsAContentUri() throws Exception {
        // A 3-byte file is enough: the size read back through the content URI must be 3.
        File file = new File(AppFlow.context().getExternalFilesDir(null), "The Film.mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        new DatabaseHelper(AppFlow.context()).addPlayer("VLC", "org.videolan.vlc");
        // The movieValue preference names the player registered in the database line above, and
        // openWithExternalPlayer is given that key.
        AppFlow.context().getSharedPreferences("player_settings", Context.MODE_PRIVATE).edit().putString("movieValue", "VLC").commit();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppUtils2.openWithExternalPlayer(from, file.getAbsolutePath(), "movieValue");
        Intent sent = shadowOf(from).getNextStartedActivity();
        Uri uri = sent.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("org.videolan.vlc", sent.getPackage());
        // Querying SIZE through the content resolver shows that the URI resolves to the real file.
        try (Cursor c = from.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getLong(0));
        }
    }
}
