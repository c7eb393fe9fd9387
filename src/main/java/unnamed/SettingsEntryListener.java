/*
 * Routes settings-screen clicks: the two theme codes open the wallpaper dialog in light or dark
 * mode, and every other code is handed to a new SettingsDialogRunner and run at once.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.SettingActivity;

// Entries of the settings screen: THEME_LIGHT / THEME_DARK open the theme wallpaper dialog, any
// other code runs the SettingsDialogRunner action of that number.
public final class SettingsEntryListener implements View.OnClickListener {
    public static final int THEME_LIGHT = 100;
    public static final int THEME_DARK = 101;
    public final SettingActivity activity;
    public final int code;

    public SettingsEntryListener(SettingActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case THEME_LIGHT:
                // ActionClickListener 10 stores mode 1 as lightImage, any other as darkImage.
                activity.showThemeDialog(1);
                break;
            case THEME_DARK:
                activity.showThemeDialog(2);
                break;
            default:
                // A fresh runner is made for every click, so no state carries over between clicks.
                new SettingsDialogRunner(activity, code).run();
                break;
        }
    }
}
