/*
 * Click handler that only dismisses its dialog, and only for the listed codes; the clicked view is
 * never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

// Close/cancel buttons that only dismiss their dialog, chosen by the code: 0 rename and 1 confirm
// dialogs of AppUtils2; 8 TMDB and 13 OpenSubtitles settings; 9-12 version history; 20 WireGuard;
// 21 OpenVPN disconnect; 22 IKEv2 connect.
public final class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int code;

    public DialogCloseListener(Dialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0: case 1: case 8: case 9: case 10: case 11: case 12: case 13:
            case 20: // "No" of the WireGuard disconnect confirm
            case 21: // "No" of the OpenVPN disconnect confirm
            case 22: // "No" of the IKEv2 connect confirm
                dialog.dismiss();
                break;
            // A code outside the list leaves the dialog showing, so a new caller must add its code
            // to the case list.
            default:
                break;
        }
    }
}
