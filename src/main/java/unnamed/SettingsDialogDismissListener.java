/*
 * Click handler that dismisses one of the settings activity's dialogs, picked by the code given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.SettingActivity;

// Settings screen buttons that close a dialog kept on the activity: 2 catch-up format cancel,
// 3 general settings close (X).
public final class SettingsDialogDismissListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final int code;

    public SettingsDialogDismissListener(SettingActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        // The dialog field must already hold the shown dialog; codes other than 2 and 3 do
        // nothing.
        switch (code) {
            case 2:
                activity.catchupFormatDialog.dismiss();
                break;
            case 3:
                activity.generalSettingsDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
