/**
 * Stand-in for WireGuard's tunnel backend (com.wireguard.android.backend.GoBackend); no device VPN
 * is built here. It takes a tunnel up or down by name (the real one takes a Tunnel and a parsed
 * Config) and keeps which tunnels are up.
 */
package com.wireguard.android.backend;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class GoBackend {

    private static final Set<String> running = new HashSet<>();

    public GoBackend(Context context) {
    }

    public Set<String> getRunningTunnelNames() {
        return new HashSet<>(running);
    }

    /** Returns whether the tunnel is up afterwards. */
    public boolean setState(String tunnelName, boolean up, String config) {
        // The config is ignored and this never fails; the library's setState can throw.
        if (up) running.add(tunnelName);
        else running.remove(tunnelName);
        return up;
    }
}
