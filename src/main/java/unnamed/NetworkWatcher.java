/*
 * Forwards network availability and loss events to a host object whose type depends on mode. For
 * the activity hosts (mode 0, mode 1 and any other value), each event is wrapped in a small
 * runnable with an int selector and handed to the host's runOnUiThread, so the host reacts on its
 * UI thread. Mode 2 instead calls NetworkRecovery.onNetworkChanged directly on the callback's
 * thread. The host passed in must match the mode, or the cast fails when an event arrives.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.utility.BaseActivity;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    /**
     * Decides which cast and dispatch both callbacks use; it must agree with the actual type of
     * host.
     */
    public final int mode;
    public final Object host;

    public NetworkWatcher(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (mode) {
            case 0: {
                ActivityStateRunnable runnable = new ActivityStateRunnable(this, 0);
                ((BaseActivity) host).runOnUiThread(runnable);
                break;
            }
            case 1: {
                // Mode 1 passes 1 on available and 0 on lost, the reverse of the selectors used by
                // mode 0 and the default branch.
                ChannelRetryTask retry = new ChannelRetryTask(this, 1);
                ((ChannelLiveActivity) host).runOnUiThread(retry);
                break;
            }
            case 2:
                // Available and lost reach the same method with only the host, so that method gets
                // no indication of which event fired.
                DocumentUriUtils.checkNotNull(network, "network");
                NetworkRecovery.onNetworkChanged((NetworkRecovery) host);
                break;
            default: {
                PlayerRetryTask retry = new PlayerRetryTask(this, 0);
                ((PlayerActivity) host).runOnUiThread(retry);
                break;
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (mode) {
            case 0: {
                ActivityStateRunnable runnable = new ActivityStateRunnable(this, 1);
                ((BaseActivity) host).runOnUiThread(runnable);
                break;
            }
            case 1: {
                ChannelRetryTask retry = new ChannelRetryTask(this, 0);
                ((ChannelLiveActivity) host).runOnUiThread(retry);
                break;
            }
            case 2:
                DocumentUriUtils.checkNotNull(network, "network");
                NetworkRecovery.onNetworkChanged((NetworkRecovery) host);
                break;
            default: {
                PlayerRetryTask retry = new PlayerRetryTask(this, 1);
                ((PlayerActivity) host).runOnUiThread(retry);
            }
        }
    }
}
