/*
 * Handles a failed login request against one candidate panel address. If the error carries an HTML
 * body, the body is stored on the activity as the block page and the next candidate is tried. Any
 * other HTTP answer becomes an error code, and every code except 1 ends the search with the
 * refusal dialog. A failure with no response, or with code 1, moves on to the entry at index + 1
 * of urls with the same username and password.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cymemex.player.Activities.LoginUsernamePasswordActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Error on one candidate base URL. A refusal by the panel is shown; a network failure or a block
 * page moves on to the next candidate (the page is kept for the final dialog).
 */
public final class BaseUrlErrorCallback implements Response.ErrorListener {
    public final LoginUsernamePasswordActivity activity;
    public final long startedAt;
    public final int tried;
    public final int total;
    public final String actionUrl;
    public final int index;
    public final String base;
    public final ArrayList<String> urls;
    public final String username;
    public final String password;

    public BaseUrlErrorCallback(LoginUsernamePasswordActivity activity, long startedAt, int tried, int total, String actionUrl,
                                int index, String base, ArrayList<String> urls, String username, String password) {
        this.activity = activity;
        this.startedAt = startedAt;
        this.tried = tried;
        this.total = total;
        this.actionUrl = actionUrl;
        this.index = index;
        this.base = base;
        this.urls = urls;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // The body is decoded as UTF-8 only when the failure carried a response with data, so a
        // pure network failure gives null.
        String body = response == null || response.data == null ? null : new String(response.data, StandardCharsets.UTF_8);
        // The HTML check runs first, so an HTML answer never reaches the refusal dialog, whatever
        // its status code.
        if (LoginUsernamePasswordActivity.looksLikeHtml(body)) {
            activity.blockedPageHtml = body;
        } else if (response != null) {
            int code = LoginUsernamePasswordActivity.errorCodeOf(error);
            // Code 1 is treated like a network failure and falls through to the next candidate;
            // any other code returns here, so later candidates are never tried.
            if (code != 1) {
                LoginUsernamePasswordActivity.showLoginRefused(activity, code, false);
                return;
            }
        }
        activity.tryBaseUrl(urls, index + 1, username, password);
    }
}
