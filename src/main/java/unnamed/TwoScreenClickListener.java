/*
 * Dispatches clicks on the two-row multi-screen by the code fixed at construction. A layout card
 * saves its layout and closes the selector dialog, and the cancel image closes both the dialog and
 * the activity. A video box either reloads itself when it has no player or moves audio focus to
 * its player. In each focusAudio call the clicked box's own player goes first, followed by the
 * other two.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.MultiScreenTwoActivity;

// Clicks on the two-row multi-screen: 0-5 layout cards of the selector, 6 its cancel image,
// 7/8/9 the video boxes 1/3/2.
public final class TwoScreenClickListener implements View.OnClickListener {
    public final MultiScreenTwoActivity activity;
    public final int code;

    public TwoScreenClickListener(MultiScreenTwoActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        MultiScreenTwoActivity a = activity;
        switch (code) {
            case 0: case 1: case 2: case 3: case 4: case 5:
                // The code 0-5 doubles as the layout number passed on, and it is saved before the
                // dialog closes.
                ScreenClickListener.saveLayout(a, code);
                a.screenDialog.dismiss();
                break;
            case 6:
                a.screenDialog.dismiss();
                // Cancelling the selector leaves the screen altogether, not only the dialog.
                a.finish();
                break;
            case 7:
                // Box 1 (code 7) with no player asks the activity to reload it under the key
                // "box1"; otherwise player1 leads the focusAudio call. Codes 8 and 9 follow the
                // same pattern for box 3 and box 2.
                if (a.player1 == null) MultiScreenTwoActivity.reloadScreen(a, "box1");
                else ScreenClickListener.focusAudio(a.player1, a.player2, a.player3);
                break;
            case 8:
                if (a.player3 == null) MultiScreenTwoActivity.reloadScreen(a, "box3");
                else ScreenClickListener.focusAudio(a.player3, a.player1, a.player2);
                break;
            case 9:
                if (a.player2 == null) MultiScreenTwoActivity.reloadScreen(a, "box2");
                else ScreenClickListener.focusAudio(a.player2, a.player1, a.player3);
                break;
            // Any other code does nothing.
            default:
                break;
        }
    }
}
