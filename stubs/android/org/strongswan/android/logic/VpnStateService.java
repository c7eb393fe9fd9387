/**
 * Stand-in for strongSwan's VpnStateService (org.strongswan.android.logic); no device VPN is built
 * here. It takes a connect with the profile's name and configuration text and reports its state
 * (the real one is a bound service that takes a profile bundle).
 */
package org.strongswan.android.logic;

public final class VpnStateService {

    public enum State { DISABLED, CONNECTED }

    private static State state = State.DISABLED;
    private static String profileName;

    private VpnStateService() {
    }

    public static void connect(String name, String config) {
        // The config is ignored; the state turns CONNECTED at once and nothing resets it.
        profileName = name;
        state = State.CONNECTED;
    }

    public static State getState() {
        return state;
    }

    public static String getProfileName() {
        return profileName;
    }
}
