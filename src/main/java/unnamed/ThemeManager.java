package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/** Applies the light/dark choice to every activity of the process. */
public final class ThemeManager {
    private ThemeManager() {
    }

    /** mode is an AppCompatDelegate night mode: 1 light, 2 dark, -1 follow the system. */
    public static void setNightMode(int mode) {
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }
}
