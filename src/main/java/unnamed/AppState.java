/*
 * Static holder for values the screens share across the process, plus helpers. The helpers detect
 * a TV, read the clock and URL-suffix settings, check URLs and build a device identifier in MAC
 * form. The clock and suffix helpers read PlayerSettings or AppSettings on every call, so a
 * changed setting takes effect on the next call. The fields hold their values for the process's
 * lifetime.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Patterns;

import androidx.fragment.app.FragmentManager;

import com.cymemex.player.fetch.fetch2.Fetch;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/** Process-wide state shared by the screens: the one Fetch, the TV flag, the wallpaper name, the stream lists. */
public final class AppState {
    /** Created once per process by the first screen that resumes; null until then. */
    public static Fetch fetchInstance;
    /** True on a TV (leanback) device: confirm keys click the focused view, sticky immersive mode. */
    public static boolean isTv;
    /** Focus the first field of a dialog when it opens (D-pad devices). */
    public static boolean requestFocusOnOpen;
    /** Live controller timeout is used in full on first play, not a third of it. */
    public static boolean fixedControllerTimeout;
    /** LPTV_PREF darkImage/lightImage chosen for the current theme; null, blank or "default" = none. */
    public static String themeImage;
    public static final HashMap cache = new HashMap();
    /** Streams and categories loaded from the panel, kept for the running process. */
    public static final StreamData streamData = new StreamData();
    /** Fragment manager of the screen that started the last download. */
    public static FragmentManager fragmentManager;
    /** Quality labels for the player's quality button; null hides the button. */
    public static ArrayList<String> qualityOptions;

    private AppState() {
    }

    public static boolean isTvDevice(Context context) {
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // The UI-mode check catches devices running in television mode, and the feature checks
        // catch leanback or TV hardware that is in another mode.
        if (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || pm.hasSystemFeature("android.hardware.type.television");
    }

    /** Time pattern for EPG times: the clock format chosen in the general settings. */
    public static String getDateFormat(Context context) {
        SharedPreferences prefs = PlayerSettings.getInstance(context).prefs;
        // The comparison ignores case, so "12H" also selects hh:mm a; a missing setting defaults
        // to 24h and gives HH:mm.
        return "12h".equalsIgnoreCase(prefs.getString("clockFormat", "24h")) ? "hh:mm a" : "HH:mm";
    }

    /** Extra query the panel wants after a stream/download URL (app config "stream_suffix"; usually empty). */
    public static String getStreamSuffix(Context context) {
        return AppSettings.getInstance(context).prefs.getString("stream_suffix", "");
    }

    /** Extra query the panel wants after a player_api.php URL (app config "api_suffix"; usually empty). */
    public static String getApiSuffix(Context context) {
        return AppSettings.getInstance(context).prefs.getString("api_suffix", "");
    }

    public static boolean checkUrl(String url) {
        // A null url returns false rather than throwing, and matches requires the whole string to
        // be a web URL, not just part of it.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The device's hardware address, shown to the user and sent to the panel. Android 6+ hides it, so
     * the ANDROID_ID is then shown in the same XX:XX:XX:XX:XX:XX form.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                byte[] mac = nif.getHardwareAddress();
                // Only wlan0 or eth0 with a 6-byte address are used; other interfaces, such as
                // loopback, are skipped.
                if (mac == null || mac.length != 6 || !(name.equals("wlan0") || name.equals("eth0"))) continue;
                String text = formatMac(mac);
                // 02:00:00:00:00:00 is the fixed value Android 6+ reports in place of the real
                // address, so it is passed over.
                if (!text.equals("02:00:00:00:00:00")) return text;
            }
        } catch (Exception ignored) {
            // No readable interface: fall back to the ANDROID_ID below.
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) id = "";
        byte[] mac = new byte[6];
        // Folds the ANDROID_ID into 6 bytes by position modulo 6, each byte becoming its old value
        // times 31 plus the character, kept to 8 bits. For example, "a" gives 61:00:00:00:00:00
        // because 'a' is 0x61. The same id always yields the same address.
        for (int i = 0; i < id.length(); i++) {
            mac[i % 6] = (byte) (mac[i % 6] * 31 + id.charAt(i));
        }
        return formatMac(mac);
    }

    private static String formatMac(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) sb.append(':');
            // Prints each byte as two uppercase hex digits, a negative byte as its unsigned value
            // (for example, -1 as FF); Locale.US keeps the digits in ASCII.
            sb.append(String.format(Locale.US, "%02X", b));
        }
        return sb.toString();
    }
}
