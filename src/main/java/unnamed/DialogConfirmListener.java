/*
 * Confirm-button handler that closes the dialog, then has the WireGuard activity disconnect and
 * refresh its status.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.cymemex.player.vpnFiles.WireGuardConnectionActivity;

/** "Yes" of a confirm dialog. Type 0: close the WireGuard connection. */
public final class DialogConfirmListener implements View.OnClickListener {

    public final WireGuardConnectionActivity activity;
    public final Dialog dialog;
    public final int type;

    public DialogConfirmListener(WireGuardConnectionActivity activity, Dialog dialog, int type) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // Case 0 shares the default branch, so every type value runs the same three steps;
        // refreshStatus comes after disconnect, so it runs once the disconnect call has returned.
        switch (type) {
            case 0:
            default:
                dialog.dismiss();
                activity.disconnect();
                activity.refreshStatus();
        }
    }
}
