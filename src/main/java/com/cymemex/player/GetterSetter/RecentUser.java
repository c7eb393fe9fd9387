/*
 * Holds one saved sign-in: a profile name, username and password fixed at construction and read
 * through getters. Nothing here checks them.
 */
package com.cymemex.player.GetterSetter;

/** A saved sign-in: optional profile name plus the panel credentials. */
public class RecentUser {
    public final String profileName;
    public final String username;
    public final String password;

    public RecentUser(String profileName, String username, String password) {
        this.profileName = profileName;
        this.username = username;
        this.password = password;
    }

    public String getProfileName() { return profileName; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
}
