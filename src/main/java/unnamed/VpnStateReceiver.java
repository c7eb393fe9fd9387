/*
 * A broadcast receiver whose mode picks its job on the VPN screen. Mode 0 checks the active
 * network and shows the connected or disconnected icon. Any other mode forwards the intent's
 * "state" extra and its traffic statistics to the activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymemex.player.vpnFiles.VpnConnectionActivity;

public final class VpnStateReceiver extends BroadcastReceiver {

    public final VpnConnectionActivity activity;

    public final int mode;

    public VpnStateReceiver(VpnConnectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                // getActiveNetworkInfo returns null when there is no network, and that case is
                // treated as disconnected.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

                if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    this.activity.setStatus(this.activity.connectedIcon, true);
                } else {
                    this.activity.setStatus(this.activity.disconnectedIcon, false);
                }
                break;
            default:
                // The state update and the stats update sit in separate try blocks, so a failure
                // in one still lets the other run. Each failure is reported through showError.
                try {
                    this.activity.updateState(intent.getStringExtra("state"));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    this.activity.showError("EXCEPTION: " + e2.getMessage());
                }
                try {
                    String stringExtra = intent.getStringExtra("duration");
                    String stringExtra2 = intent.getStringExtra("lastPacketReceive");

                    String stringExtra3 = intent.getStringExtra("byteIn");
                    String stringExtra4 = intent.getStringExtra("byteOut");
                    // Missing extras are replaced with placeholders: "00:00:00" for duration, "0"
                    // for the last packet, and a single space for each byte count. This way
                    // updateStats never receives null.
                    if (stringExtra == null) {
                        stringExtra = "00:00:00";
                    }
                    if (stringExtra2 == null) {
                        stringExtra2 = "0";
                    }
                    if (stringExtra3 == null) {
                        stringExtra3 = " ";
                    }
                    this.activity.updateStats(stringExtra, stringExtra2, stringExtra3, stringExtra4 == null ? " " : stringExtra4);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    this.activity.showError("EXCEPTION: " + e3.getMessage());
                    return;
                }
        }
    }
}
