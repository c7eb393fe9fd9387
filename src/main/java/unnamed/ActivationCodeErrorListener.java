/*
 * Volley error callback for the activation-code request; it splits failures into refusals the
 * server sent and failures with no server answer.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cymemex.player.Activities.LoginUsernamePasswordActivity;
import com.cymemex.player.R;

/** The activation-code lookup failed: a refusal is shown as such, anything else as a failed login. */
public final class ActivationCodeErrorListener implements Response.ErrorListener {
    public final LoginUsernamePasswordActivity activity;
    public final long startedAt;

    public ActivationCodeErrorListener(LoginUsernamePasswordActivity activity, long startedAt) {
        this.activity = activity;
        this.startedAt = startedAt;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A network response means the server answered with an error status, so its code goes to
        // showLoginRefused; a timeout or lost connection has none and falls through to the toast
        // below.
        if (error.networkResponse != null) {
            LoginUsernamePasswordActivity.showLoginRefused(activity, LoginUsernamePasswordActivity.errorCodeOf(error), true);
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.error_auth_login_failed), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
    }
}
