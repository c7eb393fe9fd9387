/*
 * Drives the app's start through the splash against the fake panel and checks where it lands and
 * what it saves. With no account, the splash stores the panel config and opens sign-in. With a
 * saved account it sends the user to an auto-submitted sign-in; when reopened from sign-in it
 * loads the stream lists and the EPG source before opening the main screen. When the config host
 * is down it tries Remote Config, then the config cached by an earlier start, or else shows an
 * error that a tap retries.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import com.cymemex.player.AppFlow;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.GetterSetter.MovieCategoryGetterSetter;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import panel.PanelServer;
import unnamed.AppSettings;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.EpgSourceManager;
import unnamed.PreferencesHolder;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static Activity splash() throws Exception {
        // Builds the entry activity and returns the splash it hands over to, without following any
        // further launches.
        return AppFlow.next(Robolectric.buildActivity(EntryActivity.class).setup().get());
    }

    @Test
    public void noAccountLandsOnSignInWithTheConfigSaved() throws Exception {
        try (PanelServer panel = AppFlow.startPanel()) {
            Activity signIn = AppFlow.next(splash());
            assertEquals(LoginUsernamePasswordActivity.class, signIn.getClass());
            SharedPreferences config = AppSettings.getInstance(signIn).prefs;
            // All values checked here come from the panel's config: the base URL, code length 8,
            // theme mode 1, and the version history and WireGuard profiles, which are kept as JSON
            // strings.
            assertEquals(panel.baseUrl(), AppSettings.getInstance(signIn).getBaseUrl());
            assertEquals(panel.baseUrl(), config.getString("burl_candidates", ""));
            assertEquals(8, config.getInt("auth_code_length", 0));
            assertEquals(1, AppSettings.getInstance(signIn).getThemeMode());
            assertTrue(config.getString("version_history", "").contains("\"1.6.6\""));
            assertTrue(config.getString("wireguard_profiles", "").contains("\"Home WG\""));
        }
    }

    @Test
    public void signedInStartRevalidatesOrPreloadsTheListsForTheMainScreen() throws Exception {
        try (PanelServer panel = AppFlow.startPanel()) {
            // The account is saved, marked logged in and flagged as an activation-code account
            // before the splash runs, so the start takes the signed-in path.
            PreferencesHolder.getInstance(AppFlow.context()).saveAccount("alice", "secret1", "", "1", "Active", "", "0", "0",
                    "", "2", "", "", "", "", "", "", "", "");
            PreferencesHolder.getInstance(AppFlow.context()).setLoggedIn(true);
            PreferencesHolder.getInstance(AppFlow.context()).prefs.edit().putBoolean("isActivationCode", true).commit();
            // "Update EPG automatically" is on, with one source.
            PlayerSettings.getInstance(AppFlow.context()).prefs.edit().putString("automationEPG", "true").commit();
            EpgSourceManager.getInstance(AppFlow.context()).saveSources(new ArrayList<>(Collections.singletonList(
                    new EpgSource("Guide", panel.baseUrl() + "/xmltv.php?username=alice&password=secret1"))));
            // The daily check is due: the saved account signs in again.
            Activity splash = splash();
            // The relaunch happens after background work, so the loop runs until an intent is
            // recorded. peek leaves that intent for getNextStartedActivity to consume.
            AppFlow.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent again = shadowOf(splash).getNextStartedActivity();
            assertEquals(LoginUsernamePasswordActivity.class.getName(), again.getComponent().getClassName());
            // The sign-in screen receives the saved username to prefill and is told to submit at
            // once.
            assertEquals("alice", again.getStringExtra("prefill_username"));
            assertTrue(again.getBooleanExtra("auto_submit", false));
            assertTrue(again.getBooleanExtra("isActivationCode", false)); // a code account stays one

            // Straight from the sign-in: no second check, the lists are loaded, then the main screen.
            Intent fromLogin = new Intent(AppFlow.context(), SplashActivity.class).putExtra("isFromLogin", true);
            // With isFromLogin set, the daily check is skipped; the splash started from this
            // intent must hand over to the main screen.
            Activity main = AppFlow.next(AppFlow.start(fromLogin));
            assertEquals(MainActivity.class, main.getClass());
            // These counts and fields come from the panel's lists: two live categories, one series
            // category, and a live stream at index 1 with id 201 in category 2.
            assertEquals(2, AppState.streamData.getLiveCategoryGetterSetters(main).size());
            assertEquals("Drama", ((MovieCategoryGetterSetter) AppState.streamData.getMovieCategoryGetterSetters(main).get(0)).getCategory_name());
            assertEquals(1, AppState.streamData.getSeriesCategoryGetterSetters(main).size());
            LiveStreamGetterSetter sport = (LiveStreamGetterSetter) AppState.streamData.getLiveStreamGetterSetters().get(1);
            assertEquals(201, sport.getStream_id());
            assertEquals(2, sport.getCategory_id());
            assertEquals("mp4", ((MovieStreamsGetterSetter) AppState.streamData.getMovieStreamsGetterSetters().get(0)).getContainer_extension());
            assertEquals(401, ((SeriesStreamsGetterSetter) AppState.streamData.getSeriesStreamsGetterSetters().get(0)).getSeries_id());
            // The source was downloaded once, by the start that got past the sign-in.
            AppFlow.idleUntil(() -> EpgSourceManager.getInstance(main).getSources().get(0).lastUpdated != null);
            // There is exactly one xmltv request, so the first start, which went back to sign-in,
            // never downloaded the source.
            assertEquals(1, panel.requests().stream().filter(r -> r.contains("/xmltv.php")).count());
        }
    }

    @Test
    public void configHostDownFallsBackToRemoteConfigThenTheCachedConfigOrTheErrorScreen() throws Exception {
        // Starting and closing a panel leaves no server at the URL the app will try.
        AppFlow.startPanel().close();
        // Nothing answers, Remote Config fails on every attempt, nothing cached: the error screen.
        SplashActivity first = (SplashActivity) splash();
        // Each poll advances the main looper by 500 ms of fake time so delayed retries fire. It
        // stops once a toast exists and the status shows the failure text.
        AppFlow.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowToast.getLatestToast() != null
                    && first.statusView.getText().toString().equals(first.getString(R.string.splash_config_failed));
        });
        assertEquals(first.getString(R.string.error_network_server_offline), ShadowToast.getTextOfLatestToast());
        // No activity was started; the splash stays on its error state.
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        // A tap tries Remote Config again; now it serves the config.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_data", "{\"base_url\":\"http://127.0.0.1:9\"}"));
        first.statusView.performClick();
        assertEquals(LoginUsernamePasswordActivity.class, AppFlow.next(first).getClass());

        // Next start, Remote Config failing again: the config cached last time takes over.
        AppFlow.reset();
        SplashActivity second = (SplashActivity) splash();
        AppFlow.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(second).peekNextStartedActivity() != null;
        });
        assertEquals(LoginUsernamePasswordActivity.class, AppFlow.next(second).getClass());
        assertEquals("http://127.0.0.1:9", AppSettings.getInstance(second).getBaseUrl());
    }
}
