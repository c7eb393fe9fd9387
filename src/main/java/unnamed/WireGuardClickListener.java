/*
 * A click listener for the WireGuard screen whose mode picks the action. Mode 0 closes the
 * activity. Any other mode acts as the connection button. When there is no connection it only
 * refreshes the status. When the connected profile differs from the selected one it disconnects
 * and refreshes. Otherwise it asks for confirmation in a dialog whose buttons are wired to
 * separate listeners.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cymemex.player.vpnFiles.WgProfile;
import com.cymemex.player.vpnFiles.WireGuardConnectionActivity;
import com.karumi.dexter.R;

// WireGuard control listener
public final class WireGuardClickListener implements View.OnClickListener {

    public final WireGuardConnectionActivity activity;

    public final int mode;

    public WireGuardClickListener(WireGuardConnectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int i = this.mode;
        WireGuardConnectionActivity wireGuardConnectionActivity = this.activity;
        switch (i) {
            case 0:
                wireGuardConnectionActivity.finish();
                return;
            default:
                String selectedProfile = "";
                if (wireGuardConnectionActivity.connected) {
                    // Reads the saved name of the connected profile, with "" when none is stored.
                    String connectedProfile = wireGuardConnectionActivity.prefsHolder.prefs.getString("wg_connected_profile_name", "");
                    WgProfile wgProfile = wireGuardConnectionActivity.profile;
                    if (wgProfile != null) {
                        selectedProfile = wgProfile.getProfileName();
                    }
                    // Switching happens only when both names are known and differ. For example,
                    // connected "home" with selected "office" disconnects without a dialog. If
                    // either name is empty, or the two names match, the confirmation dialog is
                    // shown instead.
                    if (connectedProfile != null && !connectedProfile.isEmpty() && selectedProfile != null && !selectedProfile.isEmpty() && !connectedProfile.equals(selectedProfile)) {
                        wireGuardConnectionActivity.disconnect();
                        wireGuardConnectionActivity.refreshStatus();
                        return;
                    } else if (wireGuardConnectionActivity.isFinishing() || wireGuardConnectionActivity.isDestroyed()) {
                        return;
                    } else {
                        Dialog dialog = new Dialog(wireGuardConnectionActivity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        dialog.setContentView(com.cymemex.player.R.layout.playera_add_alert_box);
                        // The dialog fills 95% of each screen dimension. For example, a 1920x1080
                        // display gives 1824x1026.
                        int width = (int) (wireGuardConnectionActivity.getResources().getDisplayMetrics().widthPixels * 0.95);
                        int height = (int) (wireGuardConnectionActivity.getResources().getDisplayMetrics().heightPixels * 0.95);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.getWindow().setLayout(width, height);
                        }
                        // The dialog cannot be cancelled, so Back or a tap outside does not
                        // dismiss it and one of the two buttons must be used.
                        dialog.setCancelable(false);
                        TextView textView = (TextView) dialog.findViewById(com.cymemex.player.R.id.tv_description);
                        Button button = (Button) dialog.findViewById(com.cymemex.player.R.id.btn_yes);
                        Button button2 = (Button) dialog.findViewById(com.cymemex.player.R.id.btn_no);
                        textView.setText(com.cymemex.player.R.string.wg_connection_close_confirm);
                        dialog.show();
                        // On TV, both buttons become focusable and Yes takes focus, so a remote's
                        // D-pad can reach them.
                        if (AppState.isTv) {
                            button.setFocusableInTouchMode(true);
                            button2.setFocusableInTouchMode(true);
                            button.requestFocus();
                        }
                        // Yes passes the activity and the dialog to DialogConfirmListener; No only
                        // gets the dialog, to close it.
                        button.setOnClickListener(new DialogConfirmListener(wireGuardConnectionActivity, dialog, 0));
                        button2.setOnClickListener(new DialogCloseListener(dialog, 20));
                        return;
                    }
                } else {
                    // With no connection, the button just refreshes the status.
                    wireGuardConnectionActivity.refreshStatus();
                    return;
                }
        }
    }
}
