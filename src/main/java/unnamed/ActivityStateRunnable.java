/*
 * Hands a network change to the BaseActivity held by a NetworkWatcher: action 0 passes true and
 * any other value passes false to onNetworkChanged, but an inactive activity only gets
 * pendingNetworkChange set.
 */
package unnamed;

import com.cymemex.player.utility.BaseActivity;

public final class ActivityStateRunnable implements Runnable {
	public final int action;
	public final NetworkWatcher host;

	public ActivityStateRunnable(NetworkWatcher host, int action) {
		this.action = action;
		this.host = host;
	}

	@Override
	public final void run() {
		switch(this.action) {
			case 0:
				BaseActivity activity = (BaseActivity)this.host.host;
				activity.getClass();
				if(activity.isActive) {
					activity.onNetworkChanged(true);
				} else {
					// Only the flag is stored here, not whether the change was true or false.
					activity.pendingNetworkChange = true;
				}
				break;
			default:
				BaseActivity activity2 = (BaseActivity)this.host.host;
				activity2.getClass();
				if(activity2.isActive) {
					activity2.onNetworkChanged(false);
				} else {
					activity2.pendingNetworkChange = true;
				}
		}

	}
}
