/*
 * Handles a failed first sign-in request by choosing between a retry over the candidate base URLs
 * and showing the refusal.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cymemex.player.Activities.LoginUsernamePasswordActivity;

import java.nio.charset.StandardCharsets;

/**
 * First sign-in step failed. An HTTP refusal is shown; without any answer (timeout, no route) or
 * with an HTML page (a block page sent with an error status) the candidate URLs are tried, since
 * the configured one may be blocked.
 */
public final class UsernameLoginErrorListener implements Response.ErrorListener {
    public final LoginUsernamePasswordActivity activity;

    public UsernameLoginErrorListener(LoginUsernamePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A retry follows when there is no response, no body, or a body that looksLikeHtml judges
        // to be HTML once it is decoded as UTF-8. For example, a timeout has no networkResponse
        // and so goes to the candidates.
        if (error.networkResponse == null || error.networkResponse.data == null
                || LoginUsernamePasswordActivity.looksLikeHtml(new String(error.networkResponse.data, StandardCharsets.UTF_8))) {
            // The credentials are read again from the input fields, because this listener holds
            // none of its own.
            LoginUsernamePasswordActivity.startLoginWithCandidates(activity,
                    AppUtils.textOf(activity.usernameInput), AppUtils.textOf(activity.passwordInput));
            return;
        }
        // Any other error body counts as a real refusal: its code from errorCodeOf is shown, with
        // false as the last flag.
        LoginUsernamePasswordActivity.showLoginRefused(activity, LoginUsernamePasswordActivity.errorCodeOf(error), false);
    }
}
