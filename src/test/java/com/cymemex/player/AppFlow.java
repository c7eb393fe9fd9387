/*
 * Test helper for Robolectric runs: it clears the app's process-wide state, starts a PanelServer,
 * and walks the app from one screen to the next. startPanel calls reset first, then writes the
 * panel's config URL into the LPTV_PREF preferences, so nothing cached by an earlier test outlives
 * the new application context. Screens are built by start. next waits on the main looper, through
 * idleUntil, until a screen asks for another one, then builds that one. mainScreen combines these
 * steps: it saves a signed-in account, starts the splash screen and returns the screen the splash
 * opens.
 */
package com.cymemex.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import panel.PanelServer;

/**
 * Test support: starts the stand-in panel, points the app's config setting at it, and follows the
 * app from screen to screen as Android would start them.
 */
public final class AppFlow {
    // Process-wide singletons of the app; Robolectric keeps statics between tests, the app context changes.
    private static final String[] SINGLETONS = {"unnamed.AppSettings", "unnamed.PlayerSettings", "unnamed.PreferencesHolder",
            "unnamed.RequestQueueHolder", "unnamed.ServiceRegistry", "unnamed.ImageLoader", "unnamed.EpgSourceManager",
            "unnamed.MovieDatabase", "unnamed.TmdbManager", "unnamed.ConnectionTracker",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig", "unnamed.AppState"};

    private AppFlow() {
    }

    public static Context context() {
        // Robolectric gives each test a new application, so this is looked up on every call rather
        // than kept in a field.
        return RuntimeEnvironment.getApplication();
    }

    /** A new panel, with the app's REST config setting pointed at it and the app's singletons reset. */
    public static PanelServer startPanel() throws Exception {
        // reset comes first, so singletons built in an earlier test are rebuilt against this
        // test's context and the new config URL.
        reset();
        PanelServer panel = new PanelServer();
        // commit writes synchronously, so the URL is stored before any screen reads it.
        context().getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit()
                .putString("app_config_url", panel.configUrl()).commit();
        return panel;
    }

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            // getDeclaredFields returns only the class's own fields, not inherited ones. A name in
            // SINGLETONS that no longer loads makes Class.forName throw, and every test that
            // starts a panel then fails.
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                // Only non-final static references are cleared: final fields cannot be set this
                // way, and primitives cannot hold null. A static int counter therefore keeps its
                // value from an earlier test.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    // The receiver is null because the field is static.
                    f.set(null, null);
                }
            }
        }
        // Screens earlier tests left open stay registered with AppCompat: a night-mode change would recreate them.
        Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        // Players earlier tests left behind belong to their app context.
        com.cymemex.player.CustomPlayerUI.PlayerActivity.player = null;
        com.cymemex.player.Activities.ChannelLiveActivity.player = null;
        // The reflective pass above skips final statics, so collections reached through AppState
        // are emptied in place here instead of replaced.
        unnamed.AppState.cache.clear();
        unnamed.AppState.streamData.getLiveCategoryGetterSetters(null).clear();
        unnamed.AppState.streamData.getMovieCategoryGetterSetters(null).clear();
        unnamed.AppState.streamData.getSeriesCategoryGetterSetters(null).clear();
        unnamed.AppState.streamData.getMovieStreamsGetterSetters().clear();
        unnamed.AppState.streamData.getSeriesStreamsGetterSetters().clear();
        unnamed.AppState.streamData.getLiveStreamGetterSetters().clear();
    }

    /** Signed in as alice, as the sign-in form saves her: the splash loads the panel's lists and opens the main screen. */
    public static Activity mainScreen() throws Exception {
        unnamed.PreferencesHolder account = unnamed.PreferencesHolder.getInstance(context());
        // The account and the logged-in flag must be in place before the splash starts, because
        // the splash reads them.
        account.saveAccount("alice", "secret1", "", "1", "Active", "", "0", "0", "", "2", "", "", "", "", "", "", "", "");
        account.setLoggedIn(true);
        // start builds the splash, and next waits for the screen the splash launches and returns
        // that screen.
        return next(start(new Intent(context(), com.cymemex.player.Activities.SplashActivity.class).putExtra("isFromLogin", true)));
    }

    /**
     * Releases the process-wide players a test started, as leaving their screens does, while the
     * test's own application still holds their receivers: no player's events outlive the test.
     */
    public static void releasePlayers() {
        // The null checks cover tests that never started one of the two players.
        if (com.cymemex.player.CustomPlayerUI.PlayerActivity.player != null) com.cymemex.player.CustomPlayerUI.PlayerActivity.player.release();
        com.cymemex.player.CustomPlayerUI.PlayerActivity.player = null;
        if (com.cymemex.player.Activities.ChannelLiveActivity.player != null) com.cymemex.player.Activities.ChannelLiveActivity.player.release();
        com.cymemex.player.Activities.ChannelLiveActivity.player = null;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The 10 s limit uses the wall clock, not Robolectric's clock. idle() runs only the tasks
        // already due and never advances the paused clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after idling, so callbacks that network threads posted to
            // the main thread have run. It is checked before the deadline, so a condition met on
            // the last pass still succeeds.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The sleep gives worker threads time to post their answers.
            Thread.sleep(10);
        }
    }

    /** Waits until the activity starts another one, then creates and shows that one. */
    public static Activity next(Activity from) throws Exception {
        // A one-element array lets the lambda store the intent. getNextStartedActivity removes
        // each intent from the queue, so every poll sees a new one.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component; an implicit intent has no component and this
        // line throws NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the screen visible. The controller is not
        // kept, so screens started here are never destroyed by AppFlow.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
