/*
 * Cancel click handler that dismisses the dialog for codes 0, 15 and 16 and does nothing for any
 * other code.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of a confirmation dialog; {@code code} picks the branch.
 */
public final class DialogCancelListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int code;

    public DialogCancelListener(Dialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0: // AddedExternalPlayerActivity: keep the player
            case 15: // RecordingListAdapter: keep the recording
            case 16: // SettingActivity player settings: close without saving
                dialog.dismiss();
                break;
            // Unlisted codes leave the dialog open; the clicked view is never read.
            default:
                break;
        }
    }
}
