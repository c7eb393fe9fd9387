/*
 * Static hook for network-change notices that takes the recovery host as its only argument.
 */
package unnamed;

// Host of NetworkWatcher mode 2. No screen builds one yet, so a change has nothing to recover.
public final class NetworkRecovery {

    public static void onNetworkChanged(NetworkRecovery recovery) {
    }
}
