/*
 * Click handler that switches the password field between masked and plain text and changes the eye
 * icon to match. The visibility flag lives in a one-element array passed in by reference, so the
 * flag the creator holds is the one each click flips.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cymemex.player.Activities.LoginUsernamePasswordActivity;
import com.cymemex.player.R;

/** Code 1: shows or hides the sign-in password and swaps the eye icon. */
public final class PasswordToggleListener implements View.OnClickListener {
    public final LoginUsernamePasswordActivity activity;
    public final boolean[] state;
    public final ImageView icon;
    public final int code;

    public PasswordToggleListener(LoginUsernamePasswordActivity activity, boolean[] state, ImageView icon, int code) {
        this.activity = activity;
        this.state = state;
        this.icon = icon;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        // For any code other than 1 the click does nothing.
        if (code != 1) return;
        state[0] = !state[0];
        EditText input = activity.passwordInput;
        // True shows plain text with the open-eye icon; false masks the text and shows the closed
        // eye.
        input.setTransformationMethod(state[0] ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        icon.setImageResource(state[0] ? R.drawable.ic_eye_open : R.drawable.ic_eye_closed);
        // Changing the transformation can move the cursor, so it is put back after the last
        // character.
        input.setSelection(input.getText().length());
    }
}
