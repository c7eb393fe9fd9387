/*
 * Broadcast receiver that acts only for code 4, updating an EpgSourcesActivity's status text. With
 * no connected active network it stores and shows the check-connection text. When connected and
 * the no-wifi dialog is showing, it stores and shows the connecting text instead. When connected
 * and that dialog is absent or hidden, nothing changes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymemex.player.Activities.EpgSourcesActivity;

/** Connectivity-change receiver; {@code code} picks the owner. */
public final class ConnectivityReceiver extends BroadcastReceiver {

    public final int code;
    public final EpgSourcesActivity activity;

    public ConnectivityReceiver(int code, EpgSourcesActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other code returns before reading connectivity at all.
        if (code != 4) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // pendingMessage and the dialog are set to the same text, so both agree after each
            // broadcast.
            activity.pendingMessage = activity.checkConnectionText;
            activity.updateStatusDialog(activity.checkConnectionText, false);
        } else if (activity.noWifiDialog != null && activity.noWifiDialog.isShowing()) {
            // Back online: show "connecting" briefly, then the dialog closes itself.
            activity.pendingMessage = activity.connectingText;
            activity.updateStatusDialog(activity.connectingText, true);
        }
    }
}
