/*
 * Opens the screen menu for the long-pressed box and consumes the event.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.MultiScreenThreeActivity;

// Long click on a box of the three-box multi-screen (0/1/2 = boxes 1/3/2) opens its menu.
public final class BoxLongClickListener implements View.OnLongClickListener {
    /**
     * The lookup is by index, so the slot order here, not the box number, decides each listener's
     * key; an index outside 0..2 throws.
     */
    static final String[] BOX_KEYS = {"box1", "box3", "box2"};

    public final MultiScreenThreeActivity activity;
    public final int index;

    public BoxLongClickListener(MultiScreenThreeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final boolean onLongClick(View v) {
        activity.showScreenMenu(v, BOX_KEYS[index]);
        return true;
    }
}
