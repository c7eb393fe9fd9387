package unnamed;

import android.content.DialogInterface;

/** OK button of the message dialogs of the live screen (1) and the player (2): closes the dialog. */
public final class ModeDialogClickListener implements DialogInterface.OnClickListener {
    public final int code;

    public ModeDialogClickListener(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
