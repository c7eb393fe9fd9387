/*
 * One click class for the guide screen; code chooses between selecting a channel row and reloading
 * the guide.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.EpgCategoryActivity;

/** Clicks of the TV guide; {@code code} picks the branch: 0 a channel row (position), 1 reload. */
public final class GuideClickListener implements View.OnClickListener {

    public final EpgCategoryActivity activity;
    public final int code;
    /**
     * Read only for code 0; a reload ignores it.
     */
    public final int position;

    public GuideClickListener(EpgCategoryActivity activity, int code, int position) {
        this.activity = activity;
        this.code = code;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0:
                // position is fixed when the listener is created, so the listener must be rebuilt
                // when the row's position changes.
                activity.selectChannel(position);
                break;
            case 1:
                activity.reloadEpg();
                break;
            // Any other code ignores the click.
            default:
                break;
        }
    }
}
