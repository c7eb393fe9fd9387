/**
 * Stand-in for ics-openvpn's OpenVPNService (de.blinkt.openvpn.core); no device VPN is built here.
 * It takes connect and disconnect and broadcasts, as the embedded service does, its state and
 * stats under the action "connectionState" (extras state, duration, lastPacketReceive, byteIn,
 * byteOut). No tunnel carries traffic, so the byte counts stay at zero.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

public final class OpenVPNService {

    /** Set by the player while it is in front so VPN status toasts stay hidden. */
    public static volatile boolean suppressToast;

    /** Name of the profile in use; null while disconnected. */
    public static String profileName;
    private static long connectedAt;

    private OpenVPNService() {
    }

    public static void connect(Context context, String name, String config) {
        profileName = name;
        // The config is ignored and both states go out at once; the real service moves through
        // states as the connection progresses, and can fail.
        connectedAt = System.currentTimeMillis();
        broadcast(context, "CONNECTING");
        broadcast(context, "CONNECTED");
    }

    public static void disconnect(Context context) {
        broadcast(context, "DISCONNECTED");
        profileName = null;
    }

    private static void broadcast(Context context, String state) {
        long s = profileName == null ? 0 : (System.currentTimeMillis() - connectedAt) / 1000;
        context.sendBroadcast(new Intent("connectionState").setPackage(context.getPackageName()).putExtra("state", state)
                .putExtra("duration", String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60))
                .putExtra("lastPacketReceive", "0").putExtra("byteIn", "0 B").putExtra("byteOut", "0 B"));
    }
}
