/*
 * Singleton over the app_settings preferences file. It is opened with the application context, so
 * the instance does not hold the screen that first asked for it. Getters read each option with a
 * fallback default, and setters write with apply. getInstance is synchronized, so first calls
 * racing from several threads still create only one instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's remote configuration (saved by the splash from app_data): panel URL, branding, TMDB and
 * OpenSubtitles options, login screen options, and the account chosen by activation code.
 */
public final class AppSettings {
    private static AppSettings instance;

    public final SharedPreferences prefs;

    private AppSettings(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /** Panel base URL without a trailing slash; empty when the config has none. */
    public final String getBaseUrl() {
        String url = this.prefs.getString("base_url", "").trim();
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url;
    }

    public final String getLogoUrl() {
        return this.prefs.getString("logo_url", "");
    }

    public final String getBackgroundImageUrl() {
        return this.prefs.getString("background_url", "");
    }

    /** 1 = dark theme, anything else light. */
    public final int getThemeMode() {
        return this.prefs.getInt("theme_mode", 0);
    }

    public final boolean isTmdbEnabled() {
        return this.prefs.getBoolean("tmdb_enabled", false);
    }

    public final String getTmdbApiKey() {
        return this.prefs.getString("tmdb_user_key", "");
    }

    /** TMDB API base (setting tmdb_api_base); the public API unless pointed elsewhere. */
    public final String getTmdbApiBase() {
        // Any stored tmdb_api_base value replaces this default completely.
        return this.prefs.getString("tmdb_api_base", "https://api.themoviedb.org/3");
    }

    public final String getTmdbImageBase() {
        return this.prefs.getString("tmdb_image_base", "https://image.tmdb.org/t/p/w500");
    }

    public final String getOpenSubtitlesLanguage() {
        return this.prefs.getString("os_language", "en");
    }

    /** The player pings getServerAddresses() before reporting "no connection". */
    public final boolean isConnectionCheckEnabled() {
        return this.prefs.getBoolean("connection_check", false);
    }

    public final String[] getServerAddresses() {
        String raw = this.prefs.getString("server_addresses", "").trim();
        // Splits on runs of commas, semicolons or whitespace, so "a, b;c" gives [a, b, c]. Blank
        // stored text gives an empty array, so callers never see a single empty address.
        return raw.isEmpty() ? new String[0] : raw.split("[,;\\s]+");
    }

    public final void setActiveCode(String code) {
        this.prefs.edit().putString("active_code", code).apply();
    }

    /** Remembers which username belongs to an activation code (or server). */
    public final void setUsername(String code, String username) {
        // The key is username_ followed by the code, so each code keeps its own username; saving
        // again for the same code overwrites the old one.
        this.prefs.edit().putString("username_" + code, username).apply();
    }

    public final void setAccountList(String accounts) {
        this.prefs.edit().putString("account_list", accounts).apply();
    }
}
