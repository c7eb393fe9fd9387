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
}
