/*
 * Each sign-in field gets its own instance with a fixed code, so one class routes the keyboard
 * action key for all three fields. actionId and event are never checked, so any editor action on a
 * field triggers its step.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cymemex.player.Activities.LoginUsernamePasswordActivity;

/** IME action on the sign-in fields: 0 username (next field), 1 password, 2 activation code. */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final LoginUsernamePasswordActivity activity;
    public final int code;

    public EditorActionHandler(LoginUsernamePasswordActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (code) {
            case 0:
                activity.passwordInput.requestFocus();
                break;
            case 1:
                activity.submitUsernamePassword();
                break;
            default:
                activity.submitActivationCode();
                break;
        }
        // Returning true marks the action as handled, so the framework does not apply its default
        // handling as well.
        return true;
    }
}
