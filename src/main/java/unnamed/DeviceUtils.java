/*
 * Reads and writes the chosen device type under the "deviceType" key of the PlayerSettings
 * preferences; reads default to "auto".
 */
package unnamed;

import android.content.Context;

/** The device type the user picked in general settings: "auto" (detect), "tv" or "mobile". */
public final class DeviceUtils {
    public static final String[] TYPES = {"auto", "tv", "mobile"};

    public static String getDeviceType(Context context) {
        return PlayerSettings.getInstance(context).prefs.getString("deviceType", "auto");
    }

    public static void setDeviceType(Context context, String type) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        PlayerSettings.getInstance(context).prefs.edit().putString("deviceType", type).apply();
    }
}
