package unnamed;

/** OpenSubtitles view of the app settings: the os_* keys saved by the OpenSubtitles dialog. */
public final class SubtitleSettings {
    public static final SubtitleSettingsFactory factory = new SubtitleSettingsFactory();

    public final AppSettings settings;
    public final Object prefs;

    public SubtitleSettings(AppSettings settings) {
        this.settings = settings;
        this.prefs = settings.prefs;
    }

    public final String getLanguage() {
        return settings.getOpenSubtitlesLanguage();
    }

    public final String getApiKey() {
        return settings.prefs.getString("os_user_key", "");
    }

    /** The login endpoint; the setting lets a run point it at a stand-in. */
    public final String getLoginUrl() {
        return settings.prefs.getString("os_login_url", "https://api.opensubtitles.com/api/v1/login");
    }

    /** The API base used when the login names no host of its own. */
    public final String getApiUrl() {
        return settings.prefs.getString("os_api_url", "https://api.opensubtitles.com");
    }
}
