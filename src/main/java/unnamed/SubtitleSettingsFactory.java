package unnamed;

import android.content.Context;

/** Gives the OpenSubtitles settings of the app (SubtitleSettings.factory). */
public final class SubtitleSettingsFactory {
    public final SubtitleSettings get(Context context) {
        return new SubtitleSettings(AppSettings.getInstance(context));
    }
}
