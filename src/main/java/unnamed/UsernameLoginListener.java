/*
 * Handles the first sign-in response. A JSON user_info whose auth is not "1" is refused with code
 * 2. Anything else saves how the account signed in and continues to the candidate-URL login with
 * the credentials given at construction.
 */
package unnamed;

import com.android.volley.Response;
import com.cymemex.player.Activities.LoginUsernamePasswordActivity;

import org.json.JSONObject;

/**
 * First sign-in step on the configured base URL. Accepted credentials go on to the full login
 * over the candidate URLs; a refusal is shown at once.
 */
public final class UsernameLoginListener implements Response.Listener<String> {
    public final LoginUsernamePasswordActivity activity;
    public final String username;
    public final String password;

    public UsernameLoginListener(LoginUsernamePasswordActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onResponse(String response) {
        JSONObject userInfo = null;
        try {
            userInfo = new JSONObject(response).optJSONObject("user_info");
        } catch (Exception ignored) {
            // Not JSON (e.g. a block page): the candidate URLs decide.
        }
        // Only an explicit auth other than "1" refuses. A missing user_info or unparsable text
        // lets the login continue: {"user_info":{"auth":"0"}} stops here, while {} goes on.
        if (userInfo != null && !"1".equals(userInfo.optString("auth"))) {
            LoginUsernamePasswordActivity.showLoginRefused(activity, 2, false);
            return;
        }
        // The splash's daily re-check signs in again with the saved credentials and keeps the way
        // the account first signed in.
        PreferencesHolder.getInstance(activity).prefs.edit()
                .putBoolean("isActivationCode", activity.getIntent().getBooleanExtra("isActivationCode", false)).apply();
        // The flag is written before the login continues, so it is saved whatever the outcome of
        // the candidate login.
        LoginUsernamePasswordActivity.startLoginWithCandidates(activity, username, password);
    }
}
