/*
 * Closes the activity's feedbackDialog when the back key is released, and consumes that event;
 * every other key returns false, so the dialog handles it normally. All codes take this branch.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cymemex.player.Activities.ChannelLiveActivity;

/** Key handling of the live screen's dialogs; code picks the branch. */
public final class ActivityKeyListener implements DialogInterface.OnKeyListener {
    public final ChannelLiveActivity activity;
    public final int code;

    public ActivityKeyListener(ChannelLiveActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (code) {
            case 0:
            default: // feedback dialog: back closes it
                // Reacting only to ACTION_UP dismisses once per press, while the matching down
                // event returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    activity.feedbackDialog.dismiss();
                    return true;
                }
                return false;
        }
    }
}
