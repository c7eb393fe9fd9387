/*
 * Handles key presses for several dialogs: code decides the reaction, and for codes 7 and 8 target
 * holds the activity. Only BACK is consumed; every other key, and every unlisted code, returns
 * false so the dialog processes the key as usual.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

// Key listener of several dialogs, chosen by the code: 7 and 8 the screen selector of the three-
// and two-box multi-screen activities, 11 the settings screen's player settings.
public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final int code;
    public final Object target;

    public DialogBackKeyListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (code) {
            case 7:
            case 8:
                // The selector is not cancelable, so back leaves the multi-screen activity.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                dialog.dismiss();
                ((Activity) target).finish();
                return true;
            case 11:
                // Player settings (target is the dialog): BACK closes it without saving.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // target is not read for code 11; the dialog passed to onKey is the one dismissed.
                dialog.dismiss();
                return true;
            default:
                return false;
        }
    }
}
