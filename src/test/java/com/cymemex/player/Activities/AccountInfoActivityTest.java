/*
 * Robolectric tests of the account screen against a local panel server. Each test saves an account
 * the way a sign-in would, opens the screen, and checks the shown labels, progress bars and
 * background for active, trial and expired accounts. Further tests cover a refresh that reads
 * changed panel data, a refresh with the panel closed, and the back, logo and logout buttons.
 * setUp points base_url at the panel, and tearDown closes it after every test.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.R;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import panel.PanelServer;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.PreferencesHolder;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    /**
     * Seconds in a day; all times in these tests are Unix seconds.
     */
    private static final long DAY = 86400;
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        AppSettings.getInstance(AppFlow.context()).prefs.edit().putString("base_url", panel.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        panel.close();
    }

    // The account as LoginResponseListener saves it after a sign-in.
    private static void signIn(String user, String pass, String status, String trial, long expSec, String message) {
        // The start date is saved 30 days back, so with an expiry 30 days ahead the term bar
        // should sit near half.
        long now = System.currentTimeMillis() / 1000;
        PreferencesHolder holder = PreferencesHolder.getInstance(AppFlow.context());
        // The values saved here lead the screen to show 2 maximum connections, "1 / 2" and a 50%
        // connection bar.
        holder.saveAccount(user, pass, message, "1", status, LoginUsernamePasswordActivity.formatDate(null, expSec), trial, "1",
                LoginUsernamePasswordActivity.formatDate(null, now - 30 * DAY), "2", "127.0.0.1", "80", "443", "http", "8880",
                "Europe/London", String.valueOf(now), "");
        // The logged-in flag is set last, and the logout test checks that it gets cleared.
        holder.setLoggedIn(true);
    }

    private static String text(AccountInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsActiveTrialAndExpiredAccounts() {
        Context c = AppFlow.context();
        long now = System.currentTimeMillis() / 1000;
        signIn("alice", "secret1", "Active", "0", now + 30 * DAY, "Welcome");
        AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals(c.getString(R.string.account_username), text(a, R.id.tv_username_label));
        assertEquals("alice", text(a, R.id.tv_username));
        // The avatar shows the username's first letter in upper case.
        assertEquals("A", text(a, R.id.tv_avatar_initial));
        assertEquals("Active", text(a, R.id.tv_status));
        assertEquals(c.getString(R.string.account_paid), text(a, R.id.tv_status_paid));
        assertEquals(c.getString(R.string.no), text(a, R.id.tv_is_trial));
        assertEquals("2", text(a, R.id.tv_max_connections));
        assertEquals("1 / 2", text(a, R.id.tv_conn_val));
        // One of two connections gives 50.
        assertEquals(50, a.connProgress.getProgress());
        // 30 days left selects the plural form for 30.
        assertEquals(c.getResources().getQuantityString(R.plurals.acct_days_left, 30, 30), text(a, R.id.tv_days_big));
        // 30 days used out of 60 puts the bar near 50. A range is used to allow for time passing
        // between saving and reading.
        assertTrue(a.termProgress.getProgress() > 40 && a.termProgress.getProgress() < 60);
        assertEquals(c.getString(R.string.acct_plan_paid), text(a, R.id.tv_plan_val));
        assertEquals(View.VISIBLE, a.serverMessageLayout.getVisibility());
        assertEquals("Welcome", text(a, R.id.tv_server_msg));
        assertEquals(R.drawable.img_active, shadowOf(a.backgroundImage.getDrawable()).getCreatedFromResId());

        // An activation-code trial shows the code with the device id and the trial badge.
        signIn("12345678", "", "Active", "1", now + 3 * DAY, "");
        // The flag is written after signIn and read when the screen is built, so it must be
        // committed before buildActivity.
        PreferencesHolder.getInstance(c).prefs.edit().putBoolean("isActivationCode", true).commit();
        a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals(c.getString(R.string.account_active_code), text(a, R.id.tv_username_label));
        // The code is shown with the device id from AppState.getMacAddress in brackets.
        assertEquals("12345678 (" + AppState.getMacAddress(c) + ")", text(a, R.id.tv_username));
        assertEquals(c.getString(R.string.yes), text(a, R.id.tv_is_trial));
        assertEquals(c.getString(R.string.account_trial), text(a, R.id.tv_status_paid));
        assertEquals(c.getString(R.string.account_trial), text(a, R.id.tv_plan_val));
        assertEquals(R.drawable.img_trial, shadowOf(a.backgroundImage.getDrawable()).getCreatedFromResId());
        // An empty message hides the message panel.
        assertEquals(View.GONE, a.serverMessageLayout.getVisibility());

        // An expired account (as a refresh saves it) shows expired everywhere.
        PreferencesHolder.getInstance(c).prefs.edit().putBoolean("isActivationCode", false).commit();
        // The activation flag was reset just before this; otherwise the expired account would show
        // as an activation code.
        signIn("bob", "old1", "Expired", "0", now - 2 * DAY, "");
        a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals("Expired", text(a, R.id.tv_status));
        assertEquals(c.getString(R.string.acct_expired_now), text(a, R.id.tv_days_big));
        // An expiry in the past fills the term bar to 100 and colours the plan value red.
        assertEquals(100, a.termProgress.getProgress());
        assertEquals(c.getColor(R.color.red), ((TextView) a.findViewById(R.id.tv_plan_val)).getCurrentTextColor());
        assertEquals(R.drawable.img_expired, shadowOf(a.backgroundImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refreshPicksUpChangedPanelData() throws Exception {
        signIn("alice", "secret1", "Active", "0", System.currentTimeMillis() / 1000 + 30 * DAY, "Welcome");
        AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // The panel's first account is edited in place, so the next request sees the new values.
        JSONObject alice = panel.data().getJSONArray("accounts").getJSONObject(0);
        alice.put("max_connections", "5").put("message", "Renewed").put("is_trial", "1");
        a.refreshButton.performClick();
        // Right after the click, before the response is handled, the screen shows its refreshing
        // label and spinner.
        assertTrue(a.refreshing);
        assertEquals(AppFlow.context().getString(R.string.acct_refreshing), text(a, R.id.tv_refresh_label));
        assertEquals(View.VISIBLE, a.refreshProgress.getVisibility());
        // Waits until the refresh ends, then expects all three changed fields and a button that is
        // usable again.
        AppFlow.idleUntil(() -> !a.refreshing);
        assertEquals("5", text(a, R.id.tv_max_connections));
        assertEquals("Renewed", text(a, R.id.tv_server_msg));
        assertEquals(AppFlow.context().getString(R.string.yes), text(a, R.id.tv_is_trial));
        assertEquals(AppFlow.context().getString(R.string.account_refresh), text(a, R.id.tv_refresh_label));
        assertTrue(a.refreshButton.isClickable());
    }

    @Test
    public void refreshWithoutNetworkShowsToastAndRestoresButton() throws Exception {
        signIn("alice", "secret1", "Active", "0", System.currentTimeMillis() / 1000 + 30 * DAY, "Welcome");
        AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // Closing the panel first leaves no server to answer, so the refresh fails.
        panel.close();
        a.refreshButton.performClick();
        AppFlow.idleUntil(() -> !a.refreshing);
        assertEquals(AppFlow.context().getString(R.string.error_network_generic), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.refreshProgress.getVisibility());
        assertTrue(a.refreshButton.isClickable());
        // The saved message stays, so a failed refresh leaves the shown data as it was.
        assertEquals("Welcome", text(a, R.id.tv_server_msg));
    }

    @Test
    public void logoutLeadsToSignInOnNextStart_backAndLogoLeave() throws Exception {
        signIn("alice", "secret1", "Active", "0", System.currentTimeMillis() / 1000 + 30 * DAY, "Welcome");
        AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // Back only finishes the screen.
        a.backButton.performClick();
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        a.logoImage.performClick();
        // The logo starts MainActivity and also finishes the screen.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // Logout clears the flag and opens the sign-in screen.
        a.logoutButton.performClick();
        assertFalse(PreferencesHolder.getInstance(a).isLoggedIn());
        assertTrue(AppFlow.next(a) instanceof LoginUsernamePasswordActivity);
        // A fresh start through EntryActivity then reaches sign-in two screens later, because the
        // flag stays cleared.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        assertTrue(AppFlow.next(AppFlow.next(entry)) instanceof LoginUsernamePasswordActivity);
    }
}
