/*
 * Runnable that, when run, switches the sign-in screen between its two forms or submits the
 * username form, chosen by code.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.LoginUsernamePasswordActivity;

/** Deferred steps of the sign-in screen: 0 show the code form, 1 show the username form, 2 submit. */
public final class LoginViewCallback implements Runnable {
    public final LoginUsernamePasswordActivity activity;
    public final int code;

    public LoginViewCallback(LoginUsernamePasswordActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                show(activity.activeCodeLayout, activity.userLoginLayout);
                break;
            case 1:
                show(activity.userLoginLayout, activity.activeCodeLayout);
                break;
            default:
                // Every code other than 0 and 1 submits.
                activity.submitUsernamePassword();
                break;
        }
    }

    // The faded-out form is removed and the other one fades back in.
    private static void show(View shown, View hidden) {
        // The other form goes straight to GONE, so only one form takes up space.
        hidden.setVisibility(View.GONE);
        // Alpha is set to zero before the view becomes visible, so it never flashes at full
        // opacity; it then rises to 1 over 200 ms.
        shown.setAlpha(0f);
        shown.setVisibility(View.VISIBLE);
        shown.animate().alpha(1f).setDuration(200).start();
    }
}
