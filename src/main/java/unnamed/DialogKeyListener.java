/*
 * Key handler that consumes BACK for the listed codes by dismissing the dialog; other keys and
 * other codes return false.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

// BACK key of several dialogs, chosen by the code. The owner is the SettingActivity for the
// settings dialogs (0, 2, 4-9, 11) or the Dialog itself (0, the rename dialog of AppUtils2).
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Object owner;
    public final int code;

    public DialogKeyListener(Object owner, int code) {
        // owner is stored but never read here; dismissal always acts on the dialog passed to
        // onKey.
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (code) {
            case 0: case 2: case 4: case 5: case 6: case 7: case 8: case 9: case 11:
                // The dialogs are not cancelable, so BACK closes them here without saving.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                dialog.dismiss();
                return true;
            // Codes 1, 3 and 10, and all others not listed, leave BACK to the dialog's own
            // handling.
            default:
                return false;
        }
    }
}
