/*
 * Dismisses the dialog it was built with when its button is clicked; code 1 and every other value
 * take the same branch, so code does not change what happens.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.cymemex.player.Activities.ChannelLiveActivity;

/** Close button of a live-screen dialog; code picks the branch. */
public final class ActivityDialogClickListener implements View.OnClickListener {
    public final int code;
    public final ChannelLiveActivity activity;
    public final Dialog dialog;

    public ActivityDialogClickListener(int code, ChannelLiveActivity activity, Dialog dialog) {
        this.code = code;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 1:
            default: // recording dialog
                dialog.dismiss();
                break;
        }
    }
}
