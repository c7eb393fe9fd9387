/** Stand-in for ics-openvpn's OpenVPNService (de.blinkt.openvpn.core); no device VPN is built here, only the flag the app sets. */
package de.blinkt.openvpn.core;

public final class OpenVPNService {

    /** Set by the player while it is in front so VPN status toasts stay hidden. */
    public static volatile boolean suppressToast;

    private OpenVPNService() {
    }
}
