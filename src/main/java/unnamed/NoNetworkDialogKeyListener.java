/*
 * Key handler for status dialogs that are not cancelable. In both owner modes Back closes the
 * dialog and finishes the owning screen. Every key is consumed, so other keys do nothing while the
 * dialog shows. The code decides how owner is cast: 0 for EpgSourcesActivity, 1 for
 * PlayerActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cymemex.player.Activities.EpgSourcesActivity;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;

/** Key listener of a not-cancelable status dialog; {@code code} picks the owner. */
public final class NoNetworkDialogKeyListener implements DialogInterface.OnKeyListener {

    public final Object owner;
    public final int code;

    public NoNetworkDialogKeyListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (code) {
            case 0: // EpgSourcesActivity: Back closes the dialog and leaves the screen
                // Acting only on ACTION_UP means one Back press, which sends both a down and an up
                // event, finishes the screen once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    ((EpgSourcesActivity) owner).finish();
                }
                // Returning true for every key, not just Back, keeps keys from reaching the
                // dialog's default handling.
                return true;
            case 1: // PlayerActivity's no-network dialog: Back closes it and the player
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    ((PlayerActivity) owner).finish();
                }
                return true;
            default:
                // Unknown codes return false, which leaves the key to default dialog handling.
                return false;
        }
    }
}
