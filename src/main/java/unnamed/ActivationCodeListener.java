/*
 * Volley success callback that finds the entered code in the server's answer. On a match with a
 * username, it flags the login as activation-code based and starts the normal username login.
 */
package unnamed;

import com.android.volley.Response;
import com.cymemex.player.Activities.LoginUsernamePasswordActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of {@code action=getactivecodepass}: the panel's activation codes with their accounts,
 * as a JSON array (or one object) of {"code", "username", "password"}. The entered code is
 * looked up here and its account signs in like a username login.
 */
public final class ActivationCodeListener implements Response.Listener<String> {
    public final LoginUsernamePasswordActivity activity;
    public final String code;
    public final long startedAt;

    public ActivationCodeListener(LoginUsernamePasswordActivity activity, String code, long startedAt) {
        this.activity = activity;
        this.code = code;
        this.startedAt = startedAt;
    }

    @Override
    public final void onResponse(String response) {
        JSONObject match = null;
        try {
            String body = response == null ? "" : response.trim();
            // Accepts both shapes: a single object such as {"code":"42",...} is wrapped into a
            // one-element array, so one loop serves both. A null answer becomes empty and fails to
            // parse.
            JSONArray entries = body.startsWith("[") ? new JSONArray(body) : new JSONArray().put(new JSONObject(body));
            // Stops at the first entry whose code matches; later duplicates are ignored.
            for (int i = 0; i < entries.length() && match == null; i++) {
                JSONObject entry = entries.optJSONObject(i);
                if (entry != null && code.equals(entry.optString("code"))) match = entry;
            }
        } catch (Exception ignored) {
            // An unreadable answer counts as an unknown code.
        }
        // A missing match and a blank username are both refused with code 2.
        if (match == null || match.optString("username").isEmpty()) {
            LoginUsernamePasswordActivity.showLoginRefused(activity, 2, true);
            return;
        }
        PreferencesHolder.getInstance(activity).prefs.edit().putBoolean("isActivationCode", true).apply();
        LoginUsernamePasswordActivity.startLoginWithCandidates(activity, match.optString("username"), match.optString("password"));
    }
}
