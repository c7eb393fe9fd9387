package com.cymemex.player.vpnFiles;

/** A WireGuard profile, known to the screen by its name. */
public final class WgProfile {

    private final String profileName;

    public WgProfile(String profileName) {
        this.profileName = profileName;
    }

    public final String getProfileName() {
        return profileName;
    }
}
