/*
 * One BroadcastReceiver class serves three roles, chosen by the type fixed at construction, and
 * all of them act on the PlayerActivity it was built with. Type 0 plays or pauses from the
 * picture-in-picture controls. Type 1 reacts to connectivity changes by showing the no-network
 * dialog or restarting the stream. Type 2 closes that dialog. The activity fields read here
 * (noWifiDialog, isConnectionCheckEnabled and the two messages) are shared with the activity's own
 * code.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.R;

/** The player's receivers: 0 PiP "media_control" actions, 1 connectivity changes, 2 "closeNoInternetActivity". */
public final class NetworkReceiver extends BroadcastReceiver {
    public final PlayerActivity activity;
    public final int type;

    public NetworkReceiver(PlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PlayerActivity a = this.activity;
        switch (this.type) {
            case 0: {
                // The player is a static field of the activity; before one exists there is nothing
                // to control, so the broadcast is ignored.
                if (PlayerActivity.player == null) return;
                // A control_type of 1 means play and 2 means pause; any other value, including a
                // missing extra read as 0, does nothing. After play the PiP action shows the pause
                // icon and description, and after pause the play ones, so the button always offers
                // the opposite of the current state.
                if (intent.getIntExtra("control_type", 0) == 1) {
                    PlayerActivity.player.play();
                    a.updatePipActions(R.drawable.ic_pause_24dp, R.string.exo_controls_pause_description, 2, 2);
                } else if (intent.getIntExtra("control_type", 0) == 2) {
                    PlayerActivity.player.pause();
                    a.updatePipActions(R.drawable.ic_play_arrow_24dp, R.string.exo_controls_play_description, 1, 1);
                }
                break;
            }
            case 1: {
                if (!a.isConnectionCheckEnabled) return;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager or a null active network are both treated as
                // offline.
                NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
                // A connected network with no dialog showing does nothing, so routine connectivity
                // broadcasts during healthy playback are ignored.
                if (info == null || !info.isConnected()) {
                    a.showNetworkDialog(a.noConnectionMessage, false);
                } else if (a.noWifiDialog != null && a.noWifiDialog.isShowing()) {
                    // Back online after a loss: the stream is opened again.
                    a.showNetworkDialog(a.connectingMessage, true);
                    // The old player is released before startPlayback, so the stream is set up
                    // again from a released state.
                    a.releasePlayer();
                    a.startPlayback();
                }
                break;
            }
            case 2:
                if (a.noWifiDialog != null && a.noWifiDialog.isShowing()) {
                    a.noWifiDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
