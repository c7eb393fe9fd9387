/*
 * Routes a long click on one of the two-row multi-screen's video boxes to the activity's screen
 * menu. The box is named by the key that BoxLongClickListener.BOX_KEYS holds at this listener's
 * index.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.MultiScreenTwoActivity;

// Long click on a box of the two-row multi-screen (0/1/2 = boxes 1/3/2) opens its menu.
public final class TwoBoxLongClickListener implements View.OnLongClickListener {
    public final MultiScreenTwoActivity activity;
    public final int index;

    public TwoBoxLongClickListener(MultiScreenTwoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The index must lie within BOX_KEYS. Returning true consumes the long click, so no
        // ordinary click follows it.
        activity.showScreenMenu(v, BoxLongClickListener.BOX_KEYS[index]);
        return true;
    }
}
