/*
 * Lazily created singleton over the private account_prefs preferences. The logged-in flag is
 * stored apart from the account fields, so saving an account does not mark the user logged in by
 * itself. Every account value is kept as the string passed in, with no parsing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in panel account: credentials and the user/server info of the last login. */
public final class PreferencesHolder {
    private static PreferencesHolder instance;

    public final SharedPreferences prefs;

    private PreferencesHolder(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("account_prefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized gives concurrent first calls a single instance. Only the first caller's context
     * is used, through its application context.
     */
    public static synchronized PreferencesHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesHolder(context);
        }
        return instance;
    }

    public final boolean isLoggedIn() {
        // Stays false until setLoggedIn(true) has been called.
        return this.prefs.getBoolean("logged_in", false);
    }

    public final void setLoggedIn(boolean loggedIn) {
        this.prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }

    /** Stores the user_info and server_info fields of a successful player_api.php login. */
    public final void saveAccount(String username, String password, String message, String auth, String status,
                                  String expDate, String isTrial, String activeCons, String createdAt,
                                  String maxConnections, String url, String port, String httpsPort,
                                  String serverProtocol, String rtmpPort, String timezone, String timestampNow,
                                  String timeNow) {
        // All eighteen values go through one editor and one apply(), so they are replaced
        // together. A null argument removes its key, because putString with null acts as remove.
        this.prefs.edit()
                .putString("username", username).putString("password", password)
                .putString("message", message).putString("auth", auth).putString("status", status)
                .putString("exp_date", expDate).putString("is_trial", isTrial)
                .putString("active_cons", activeCons).putString("created_at", createdAt)
                .putString("max_connections", maxConnections).putString("url", url).putString("port", port)
                .putString("https_port", httpsPort).putString("server_protocol", serverProtocol)
                .putString("rtmp_port", rtmpPort).putString("timezone", timezone)
                .putString("timestamp_now", timestampNow).putString("time_now", timeNow)
                .apply();
    }
}
