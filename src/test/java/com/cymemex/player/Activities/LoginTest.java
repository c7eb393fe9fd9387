/*
 * Exercises sign-in with username and password and with an activation code against a local
 * PanelServer. setUp writes the config keys (base URL, candidate list, code length 8) into
 * app_settings so the form can run without the splash; one test clears them and goes through the
 * entry and splash screens instead. The helpers build the form, fill it, submit it and wait:
 * assertSignedIn scans started intents for the splash and checks the saved account, and
 * assertToast waits for an exact toast formatted from a resource. Success is read from
 * PreferencesHolder and from the recent users in DatabaseHelper.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cymemex.player.AppFlow;
import com.cymemex.player.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;
import unnamed.DatabaseHelper;
import unnamed.PreferencesHolder;

/** Sign-in with username/password or activation code against the stand-in panel (issue 3, jobs 2 and 3). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        // base_url and the single candidate both point at this panel; auth_code_length 8 sets the
        // code length the form demands, which activationCodeRefusals checks.
        panel = AppFlow.startPanel();
        // The config keys the splash stores from app_data.
        AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", panel.baseUrl()).putString("burl_candidates", panel.baseUrl())
                .putInt("auth_code_length", 8).commit();
    }

    @After
    public void tearDown() {
        panel.close();
    }

    static LoginUsernamePasswordActivity form() {
        // Each call builds a new activity, so the toasts and started intents checked belong to
        // that instance.
        return Robolectric.buildActivity(LoginUsernamePasswordActivity.class).setup().get();
    }

    static LoginUsernamePasswordActivity signIn(String username, String password) {
        LoginUsernamePasswordActivity login = form();
        login.usernameInput.setText(username);
        login.passwordInput.setText(password);
        // The result arrives asynchronously, so callers follow this with assertToast or
        // assertSignedIn.
        login.findViewById(R.id.rl_bt_submit).performClick();
        return login;
    }

    /**
     * Waits for the splash to be started with isFromLogin, the account saved and signed in. Other
     * starts are skipped: the night mode set by the form recreates a splash Robolectric keeps alive.
     */
    static void assertSignedIn(Activity login, String username) throws Exception {
        // A one-element array lets the lambda keep the splash intent found across polls, since
        // locals a lambda captures must be effectively final.
        Intent[] next = new Intent[1];
        String splash = SplashActivity.class.getName();
        AppFlow.idleUntil(() -> {
            // Each poll pops one started intent and discards it unless it targets the splash.
            Intent i = shadowOf(login).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(splash)) next[0] = i;
            return next[0] != null;
        });
        // isFromLogin marks a splash started by the form.
        assertTrue(next[0].getBooleanExtra("isFromLogin", false));
        assertTrue(login.isFinishing());
        PreferencesHolder account = PreferencesHolder.getInstance(login);
        assertTrue(account.isLoggedIn());
        assertEquals(username, account.prefs.getString("username", ""));
    }

    static void assertToast(int id, Object... args) throws Exception {
        // Formats the resource with args (for example error_auth_code_length with 8) and waits
        // until the latest toast equals the result exactly.
        String text = AppFlow.context().getString(id, args);
        AppFlow.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void usernamePasswordSignsIn() throws Exception {
        // From the launcher: the splash loads the config from the panel and opens the form.
        AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().clear().commit();
        // AppFlow.next on the entry activity yields the splash, and on the splash yields the login
        // form.
        Activity splash = AppFlow.next(Robolectric.buildActivity(EntryActivity.class).setup().get());
        LoginUsernamePasswordActivity login = (LoginUsernamePasswordActivity) AppFlow.next(splash);
        login.usernameInput.setText("alice");
        login.passwordInput.setText("secret1");
        login.findViewById(R.id.rl_bt_submit).performClick();
        assertSignedIn(login, "alice");
        // A password sign-in stores the password and adds a recent user; isActivationCode is read
        // with default true, so a missing key would fail.
        assertEquals("secret1", PreferencesHolder.getInstance(login).prefs.getString("password", ""));
        assertEquals("alice", new DatabaseHelper(login).getRecentUsers().get(0).getUsername());
        assertFalse(PreferencesHolder.getInstance(login).prefs.getBoolean("isActivationCode", true));
    }

    @Test
    public void refusalsAndEmptyFields() throws Exception {
        // Each check uses a new form, and each empty field is refused with its own toast.
        signIn("", "x");
        assertToast(R.string.error_auth_empty_username);
        signIn("alice", "");
        assertToast(R.string.error_auth_empty_password);
        // The keyboard's action on the password field submits too.
        LoginUsernamePasswordActivity login = form();
        login.usernameInput.setText("alice");
        login.passwordInput.setText("wrong");
        login.passwordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertToast(R.string.error_auth_invalid_credentials);
        // The panel tells invalid, expired and banned accounts apart, and each gets its own
        // message.
        signIn("bob", "old1");
        assertToast(R.string.error_account_expired);
        signIn("mallory", "bad1");
        assertToast(R.string.error_account_banned);
        // No refusal leaves a signed-in account or a recent user behind.
        assertFalse(PreferencesHolder.getInstance(AppFlow.context()).isLoggedIn());
        assertTrue(new DatabaseHelper(AppFlow.context()).getRecentUsers().isEmpty());
    }

    @Test
    public void blockedBaseUrlsAreSkipped() throws Exception {
        SharedPreferences config = AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        String blocked = panel.baseUrl() + "/blocked";
        // The configured URL and the first candidate answer a block page: the next candidate signs in.
        config.edit().putString("base_url", blocked).putString("burl_candidates", blocked + "/a/; " + panel.baseUrl()).commit();
        assertSignedIn(signIn("alice", "secret1"), "alice");
        // account_list records the working URL first, then the blocked candidate without its
        // trailing slash; the configured base_url is not listed.
        assertEquals(panel.baseUrl() + "," + blocked + "/a", config.getString("account_list", ""));
        assertEquals(1, new DatabaseHelper(AppFlow.context()).getRecentUsers().size());

        // Every candidate answers HTML: the last page is shown.
        config.edit().putString("burl_candidates", blocked + "/a, " + blocked + "/b").commit();
        LoginUsernamePasswordActivity login = signIn("alice", "secret1");
        assertToast(R.string.error_isp_blocked);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The block page's HTML is kept on the activity for the dialog, and no screen is started.
        assertTrue(login.blockedPageHtml.contains("This site is blocked"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void activationCodeSignsIn() throws Exception {
        LoginUsernamePasswordActivity login = form();
        // The code tab fades the username form out and the code form in.
        login.activationCodeTab.performClick();
        // Advancing the main looper 500 ms lets the fade finish before the visibilities are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, login.userLoginLayout.getVisibility());
        assertEquals(View.VISIBLE, login.activeCodeLayout.getVisibility());
        login.activeCodeInput.setText("12345678");
        login.findViewById(R.id.rl_bt_submit_code).performClick();
        assertSignedIn(login, "alice");
        // A code sign-in sets isActivationCode and adds no recent user.
        assertTrue(PreferencesHolder.getInstance(login).prefs.getBoolean("isActivationCode", false));
        assertTrue(new DatabaseHelper(login).getRecentUsers().isEmpty());
    }

    @Test
    public void activationCodeRefusals() throws Exception {
        LoginUsernamePasswordActivity login = form();
        EditText code = login.activeCodeInput;
        code.setText("1234");
        login.findViewById(R.id.rl_bt_submit_code).performClick();
        // A 4-digit code against the required 8 gives both a toast and a shorter error on the
        // field, each formatted with 8.
        assertToast(R.string.error_auth_code_length, 8);
        assertEquals(login.getString(R.string.error_auth_code_length_short, 8), code.getError().toString());
        code.setText("87654321");
        // The code has the right length but the panel rejects it, and the keyboard action submits
        // it as the button would.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertToast(R.string.error_auth_invalid_login_details);
        // No started intent means the form stayed open.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
