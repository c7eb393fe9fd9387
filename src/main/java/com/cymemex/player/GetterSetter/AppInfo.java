/*
 * Holds an external player app's display label and package name, which the constructor sets and
 * the two getters read.
 */
package com.cymemex.player.GetterSetter;

/** An external player app: its label and package name. */
public class AppInfo {
    public String appName;
    public String pkgName;

    public AppInfo(String appName, String pkgName) {
        this.appName = appName;
        this.pkgName = pkgName;
    }

    public String getAppName() { return appName; }
    public String getPkgName() { return pkgName; }
}
