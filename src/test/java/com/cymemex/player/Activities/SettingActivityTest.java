/*
 * Drives the Settings screen the way a user would, on top of a fake panel server that is started
 * before each test and closed after it. Each test builds the app's start from the entry activity,
 * so the splash stores the panel's config before Settings is opened. Tests open each settings
 * entry, change values, save or cancel, and then check three things: the dialog state, the
 * preference written, and the value shown again on reopen. Helpers find the dialog that was just
 * shown and the player preferences. A small contrast calculation checks the account badges.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.R;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import panel.PanelServer;
import unnamed.AppSettings;
import unnamed.PlayerSettings;
import unnamed.CacheStore;
import unnamed.PreferencesHolder;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The six preference keys that hold the chosen player per content type; after a reset every
     * one of them must read "Build-In Player", including the ones the test never changed.
     */
    private static final String[] PLAYER_KEYS = {"liveValue", "movieValue", "seriesValue", "recordingValue", "epgValue", "catchupValue"};
    /**
     * A fresh panel for each test, so edits to panel.data() reach only the activities that test
     * builds afterwards.
     */
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
    }

    @After
    public void tearDown() {
        panel.close();
    }

    /** The app as started without an account: the splash saves the panel's config, then the sign-in screen. */
    private static Activity signInScreen() throws Exception {
        // Each AppFlow.next call takes the activity the previous one started, so the two hops go
        // entry, then splash, then sign-in; callers use it only for the config it leaves saved.
        return AppFlow.next(AppFlow.next(Robolectric.buildActivity(EntryActivity.class).setup().get()));
    }

    /** Main screen → Settings, with the config saved by the splash. */
    private static SettingActivity settings() throws Exception {
        // Called for its side effect: the splash stores the panel's config, which the main screen
        // and Settings read. Calling settings() again after editing panel data therefore picks up
        // the edited config.
        signInScreen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dashSettings).performClick();
        return (SettingActivity) AppFlow.next(main);
    }

    /**
     * ShadowDialog.getLatestDialog returns the most recently created dialog, so if a click opened
     * nothing, an earlier, already dismissed dialog would come back and the isShowing check would
     * fail.
     */
    private static Dialog open(SettingActivity s, int entry) {
        s.findViewById(entry).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static SharedPreferences prefs(Activity a) {
        // Player choices, formats and the parental PIN live in PlayerSettings' preferences, not in
        // AppSettings, so every saved-value check here reads through this.
        return PlayerSettings.getInstance(a).prefs;
    }

    @Test
    public void everyEntryOpensItsDialogOrScreen_savedValuesShowAgain_parentalPinMustMatch() throws Exception {
        SettingActivity s = settings();
        // dialogs and views are parallel arrays: entry i must open a dialog that contains view i.
        // Both theme entries use the same layout, so both expect btnChange.
        int[] dialogs = {R.id.setVersionHistory, R.id.setPlayerSelection, R.id.setPlayerSettings, R.id.setStreamFormat,
                R.id.setCatchupFormat, R.id.setMultiScreen, R.id.setEpgTimezone, R.id.setEpgTimeline, R.id.setGeneral, R.id.setTmdb,
                R.id.setOpenSubtitles, R.id.setParentalPassword, R.id.setAutomation, R.id.setThemeLight, R.id.setThemeDark};
        int[] views = {R.id.tv_version_status, R.id.sp_live, R.id.spinner_decoder, R.id.rdbDefault, R.id.rdbm3u8, R.id.screen_pic,
                R.id.tvTimezoneInfo, R.id.rdbwithepg, R.id.et_user_agent, R.id.tv_tmdb_cache_info, R.id.sp_os_language,
                R.id.et_parental_password, R.id.cb_automation_epg, R.id.btnChange, R.id.btnChange};
        for (int i = 0; i < dialogs.length; i++) {
            Dialog d = open(s, dialogs[i]);
            assertNotNull(d.findViewById(views[i]));
            d.dismiss();
        }
        // These entries start an activity instead of showing a dialog; getNextStartedActivity
        // consumes the recorded intent, so each pass sees only the launch from its own click.
        int[] screens = {R.id.setExternalPlayers, R.id.setEpgSources, R.id.setDownloads, R.id.setSpeedTest};
        Class<?>[] started = {AddedExternalPlayerActivity.class, EpgSourcesActivity.class, DownloadsActivity.class, SpeetTestActivity.class};
        for (int i = 0; i < screens.length; i++) {
            s.findViewById(screens[i]).performClick();
            assertEquals(started[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
        s.findViewById(R.id.setStoragePermission).performClick();
        // Checks only that some permission was requested, not which one.
        assertNotNull(shadowOf(s).getLastRequestedPermission());

        // Stream format: the saved value is checked on the next open and is what the player reads.
        Dialog d = open(s, R.id.setStreamFormat);
        ((RadioButton) d.findViewById(R.id.rdbm3u8)).setChecked(true);
        // Saving closes the dialog and stores the extension string; reopening must check the same
        // radio button again.
        d.findViewById(R.id.btnSave).performClick();
        assertFalse(d.isShowing());
        assertEquals(".m3u8", prefs(s).getString("StreamFormat", ""));
        assertTrue(((RadioButton) open(s, R.id.setStreamFormat).findViewById(R.id.rdbm3u8)).isChecked());
        // Catch-up format: the same layout without "native".
        d = open(s, R.id.setCatchupFormat);
        // The catch-up dialog reuses the stream-format layout but hides rdbDefault, so only the
        // extension choices remain.
        assertEquals(View.GONE, d.findViewById(R.id.rdbDefault).getVisibility());
        ((RadioButton) d.findViewById(R.id.rdbm3u8)).setChecked(true);
        d.findViewById(R.id.btnSave).performClick();
        assertEquals(".m3u8", prefs(s).getString("CatchupFormat", ""));
        assertTrue(((RadioButton) open(s, R.id.setCatchupFormat).findViewById(R.id.rdbm3u8)).isChecked());

        // Parental PIN: two different entries are refused and nothing is saved; matching ones are.
        d = open(s, R.id.setParentalPassword);
        ((EditText) d.findViewById(R.id.et_parental_password)).setText("1234");
        ((EditText) d.findViewById(R.id.et_parental_password_confirm)).setText("4321");
        // On a mismatch a toast appears and the dialog stays open for retyping; no key is written
        // at all, not even an empty one.
        d.findViewById(R.id.bt_save_password).performClick();
        assertEquals(s.getString(R.string.settings_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(prefs(s).contains("parentalPassword"));
        ((EditText) d.findViewById(R.id.et_parental_password_confirm)).setText("1234");
        // With the confirmation corrected, the dialog closes and the PIN is stored exactly as
        // entered.
        d.findViewById(R.id.bt_save_password).performClick();
        assertFalse(d.isShowing());
        assertEquals("1234", prefs(s).getString("parentalPassword", ""));
    }

    @Test
    public void versionHistorySaysUpToDateForTheInstalledVersionAndOffersANewerOne() throws Exception {
        SettingActivity s = settings();
        Dialog d = open(s, R.id.setVersionHistory);
        // With the history the panel serves, the installed version is reported as up to date and
        // the update button stays hidden.
        assertEquals(s.getString(R.string.settings_up_to_date, "1.6.6"), ((TextView) d.findViewById(R.id.tv_version_status)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.btnUpdateNow).getVisibility());
        d.dismiss();

        // A newer android entry is put in front of the existing first entry. settings() then runs
        // the whole start again, so the splash stores the edited history before the dialog reads
        // it.
        JSONObject newer = new JSONObject().put("platform", "android").put("version", "1.7.0").put("date", "2026-06-01").put("whats_new", "More");
        JSONArray history = panel.data().getJSONObject("config").getJSONArray("version_history");
        panel.data().getJSONObject("config").put("version_history", new JSONArray().put(newer).put(history.get(0)));
        s = settings();
        d = open(s, R.id.setVersionHistory);
        assertEquals(s.getString(R.string.settings_update_available, "1.7.0", "1.6.6"),
                ((TextView) d.findViewById(R.id.tv_version_status)).getText().toString());
        // The status now names both the newer and the installed version, and the update button is
        // offered.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnUpdateNow).getVisibility());
    }

    @Test
    public void addedExternalPlayerCanBeChosenPerContentType_resetReturnsAllSixToBuiltIn() throws Exception {
        // An installed app that plays videos.
        ComponentName player = new ComponentName("org.example.videoplayer", "org.example.videoplayer.Play");
        // The shadow package manager registers an activity that handles VIEW for http video, which
        // is what lets the chooser list it. The label set here is the name the rest of the test
        // expects.
        ShadowPackageManager packages = shadowOf(AppFlow.context().getPackageManager());
        packages.addActivityIfNotPresent(player).nonLocalizedLabel = "Video Player";
        IntentFilter plays = new IntentFilter(Intent.ACTION_VIEW);
        plays.addCategory(Intent.CATEGORY_DEFAULT);
        plays.addDataScheme("http");
        plays.addDataType("video/*");
        packages.addIntentFilterForActivity(player, plays);
        SettingActivity s = settings();
        s.findViewById(R.id.setExternalPlayers).performClick();
        AddedExternalPlayerActivity added = (AddedExternalPlayerActivity) AppFlow.next(s);
        RecyclerView grid = added.recyclerView;
        // The add tile is the grid's last child, placed after any players already added.
        grid.getChildAt(grid.getChildCount() - 1).performClick(); // "add player"
        ExternalPlayerActivity chooser = (ExternalPlayerActivity) AppFlow.next(added);
        ListView apps = chooser.findViewById(R.id.lv_external_players);
        // Picking the first listed app returns to the added-players screen, which now holds that
        // app at index 0.
        apps.performItemClick(null, 0, 0);
        added = (AddedExternalPlayerActivity) AppFlow.next(chooser);
        assertEquals("Video Player", added.playerList.get(0).getAppName());

        Dialog d = open(s, R.id.setPlayerSelection);
        // Each row opens an alert list where position 1 is picked. The row's text and the matching
        // preference key must both become the added app's label.
        for (int row : new int[]{R.id.sp_live, R.id.sp_catchup}) {
            d.findViewById(row).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            assertEquals("Video Player", ((TextView) d.findViewById(row)).getText().toString());
        }
        assertEquals("Video Player", prefs(s).getString("liveValue", ""));
        assertEquals("Video Player", prefs(s).getString("catchupValue", ""));
        d.dismiss();
        // Shown again on the next open.
        d = open(s, R.id.setPlayerSelection);
        assertEquals("Video Player", ((TextView) d.findViewById(R.id.sp_catchup)).getText().toString());

        // Reset asks for confirmation first. Confirming with btn_yes also closes the
        // player-selection dialog and writes the built-in value to all six keys.
        d.findViewById(R.id.btnReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(d.isShowing());
        for (String key : PLAYER_KEYS) {
            assertEquals(key, "Build-In Player", prefs(s).getString(key, ""));
        }
        // The stored value is a fixed string, while the row shows the localized built-in name.
        assertEquals(s.getString(R.string.player_exo_builtin),
                ((TextView) open(s, R.id.setPlayerSelection).findViewById(R.id.sp_catchup)).getText().toString());
    }

    @Test
    public void playerSettingsCancelAndBackCloseWithoutSaving() throws Exception {
        SettingActivity s = settings();
        Dialog d = open(s, R.id.setPlayerSettings);
        ((CheckBox) d.findViewById(R.id.cb_debug_overlay)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.cb_live_subtitle)).setChecked(true);
        // Cancel dismisses without writing either checkbox; the reopen proves it by showing the
        // overlay box unchecked.
        d.findViewById(R.id.btnCancelPlayer).performClick();
        assertFalse(d.isShowing());

        d = open(s, R.id.setPlayerSettings);
        assertFalse(((CheckBox) d.findViewById(R.id.cb_debug_overlay)).isChecked());
        ((CheckBox) d.findViewById(R.id.cb_live_subtitle)).setChecked(true);
        // The back key closes the dialog the same way. Neither the overlay flag nor the subtitle
        // key is written by either path.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(d.isShowing());
        assertFalse(PlayerSettings.getInstance(s).isDebugOverlayEnabled());
        assertFalse(prefs(s).contains("liveSubtitleDefault"));
    }

    @Test
    public void tmdbDialogCountsTheSavedCacheAndClearsIt() throws Exception {
        // Two entries are seeded into the stored cache before the app starts, one a sentinel and
        // one a URL. The dialog counts entries whatever their value, so it shows 2.
        HashMap<String, String> saved = new HashMap<>();
        saved.put("Lost_2", "__NONE__");
        saved.put("ep_42_s1_e3", "http://127.0.0.1/still.jpg");
        CacheStore.writeObject(AppFlow.context(), "tmdb_cache", saved);
        SettingActivity s = settings();
        Dialog d = open(s, R.id.setTmdb);
        TextView info = d.findViewById(R.id.tv_tmdb_cache_info);
        assertEquals(s.getString(R.string.settings_tmdb_cache_info, 2), info.getText().toString());
        // Clearing updates the open dialog's count to 0 and shows a toast. It leaves an empty map
        // stored, since the read result is cast and queried without a null check.
        d.findViewById(R.id.btnClearCache).performClick();
        assertEquals(s.getString(R.string.settings_tmdb_cache_info, 0), info.getText().toString());
        assertEquals(s.getString(R.string.settings_tmdb_cache_cleared), ShadowToast.getTextOfLatestToast());
        assertTrue(((HashMap<?, ?>) CacheStore.readObject(s, "tmdb_cache")).isEmpty());

        // The key and the switch are saved, shown again and read by the TMDB lookups.
        ((EditText) d.findViewById(R.id.et_tmdb_api_key)).setText("k123");
        ((CheckBox) d.findViewById(R.id.cb_tmdb_enable)).setChecked(true);
        // Save closes the dialog. The key reappears in its field on reopen, and both values come
        // back through AppSettings, the object the lookups read.
        d.findViewById(R.id.btnSave).performClick();
        assertFalse(d.isShowing());
        assertEquals("k123", ((EditText) open(s, R.id.setTmdb).findViewById(R.id.et_tmdb_api_key)).getText().toString());
        assertTrue(AppSettings.getInstance(s).isTmdbEnabled());
        assertEquals("k123", AppSettings.getInstance(s).getTmdbApiKey());
    }

    @Test
    public void chosenWallpaperBecomesTheScreensBackground() throws Exception {
        // The "{base}" placeholder in the configured URL must be resolved to the panel's base URL;
        // the button's tag carries the resolved URL.
        panel.data().getJSONObject("config").getJSONObject("app_data").put("background_url", "{base}/images/wallpaper.png");
        String url = panel.baseUrl() + "/images/wallpaper.png";
        SettingActivity s = settings();
        Dialog d = open(s, R.id.setThemeDark); // the config's theme_mode 1 is dark
        assertEquals(url, d.findViewById(R.id.btnChange).getTag());
        d.findViewById(R.id.btnChange).performClick();
        assertFalse(d.isShowing());
        // Choosing the image closes the dialog and stores the URL under darkImage in the LPTV_PREF
        // preferences file.
        assertEquals(url, s.getSharedPreferences("LPTV_PREF", 0).getString("darkImage", ""));

        // Screens take the theme's image once per process: in a new one, the speed test shows it.
        AppFlow.reset();
        // After the reset, the old Settings activity still starts the speed test. That screen's
        // background is loaded asynchronously, hence the wait for a BitmapDrawable.
        s.findViewById(R.id.setSpeedTest).performClick();
        View screen = ((SpeetTestActivity) AppFlow.next(s)).mainLayout;
        AppFlow.idleUntil(() -> screen.getBackground() instanceof BitmapDrawable);
        assertEquals(640, ((BitmapDrawable) screen.getBackground()).getBitmap().getWidth()); // the panel's wallpaper.png
    }

    @Test
    public void accountBadgesTextReadsOnItsBadge() {
        // Active and paid, then expired and trial: all four badges.
        for (String[] account : new String[][]{{"Active", "0"}, {"Expired", "1"}}) {
            // Between the two passes only the status and paid-flag arguments change; everything
            // else is fixed.
            PreferencesHolder.getInstance(AppFlow.context()).saveAccount("alice", "secret1", "", "1", account[0], "", account[1],
                    "1", "", "2", "", "", "", "", "", "", "", "");
            AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
            for (int id : new int[]{R.id.tv_status, R.id.tv_status_paid}) {
                TextView badge = a.findViewById(id);
                // Each badge background is a GradientDrawable with a solid color, and its default
                // color is what the text color is measured against.
                int back = ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor();
                // Text and badge must differ by a contrast ratio of at least 3.
                assertTrue(badge.getText() + " on its badge", contrast(badge.getCurrentTextColor(), back) >= 3);
            }
        }
    }

    /**
     * Computes a contrast ratio as (lighter luminance + 0.05) / (darker + 0.05). It ranges from 1
     * for equal colors to 21 for white on black, since 1.05 / 0.05 = 21.
     */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        // Only the low 24 bits are read, so alpha is ignored. Each channel is scaled to 0..1; for
        // example, 255 becomes 1.0.
        double[] c = {(color >> 16 & 255) / 255.0, (color >> 8 & 255) / 255.0, (color & 255) / 255.0};
        // Linearizes each channel: values up to 0.03928 are divided by 12.92, and larger ones go
        // through the 2.4 power curve, which keeps 1.0 at 1.0.
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        // Takes a weighted sum in which green counts most, so white gives 1.0 and black gives 0.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }
}
