/*
 * Routes the sign-in screen's button taps by the code each listener was built with. One instance
 * exists per button and calls the matching LoginUsernamePasswordActivity method: submit either
 * form, switch tab, restart through the splash, or open the VPN screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cymemex.player.Activities.LoginUsernamePasswordActivity;
import com.cymemex.player.Activities.SplashActivity;
import com.cymemex.player.vpnFiles.VpnConnectionActivity;

/** Sign-in screen buttons: 0 login, 1 activation code, 2/3 tabs, 4 reload the app config, 5 VPN. */
public final class SubmitClickListener implements View.OnClickListener {
    public final LoginUsernamePasswordActivity activity;
    public final int code;

    /**
     * code picks the branch in onClick: 0 to 4 as listed above, and any other value opens the VPN
     * screen.
     */
    public SubmitClickListener(LoginUsernamePasswordActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0:
                activity.submitUsernamePassword();
                break;
            case 1:
                activity.submitActivationCode();
                break;
            case 2:
                // Code 2 shows the activation code tab and code 3 the username tab.
                activity.switchLoginMethod(activity.activationCodeTab);
                break;
            case 3:
                activity.switchLoginMethod(activity.userLoginTab);
                break;
            case 4:
                // The splash fetches the config again and comes back to sign-in.
                activity.startActivity(new Intent(activity, SplashActivity.class));
                // Finishing removes this screen, so the splash's way back opens a new sign-in
                // screen, not this one.
                activity.finish();
                break;
            // Code 5 and any other unmatched code open the VPN screen without closing sign-in.
            default:
                activity.startActivity(new Intent(activity, VpnConnectionActivity.class));
                break;
        }
    }
}
