/*
 * Immutable pair of a WireGuard profile name and its configuration text; because it is
 * Serializable, WireGuardActivity can put it into an Intent extra for WireGuardConnectionActivity.
 */
package com.cymemex.player.vpnFiles;

import java.io.Serializable;

/** A WireGuard profile: its name and configuration text; travels to the connection screen as an extra. */
public final class WgProfile implements Serializable {

    private final String profileName;
    private final String config;

    public WgProfile(String profileName, String config) {
        this.profileName = profileName;
        this.config = config;
    }

    public final String getProfileName() {
        return profileName;
    }

    public final String getConfig() {
        return config;
    }
}
