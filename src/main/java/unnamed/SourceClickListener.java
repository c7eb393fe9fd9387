/*
 * Dispatches the EPG sources screen's buttons by code: it dismisses the source dialog, closes the
 * activity, or opens the add-options list. The two add buttons share one action, and unknown codes
 * do nothing.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.EpgSourcesActivity;

/** Buttons of the EPG sources screen; {@code code} picks the branch. */
public final class SourceClickListener implements View.OnClickListener {

    public final EpgSourcesActivity activity;
    public final int code;

    public SourceClickListener(EpgSourcesActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0: // close button of the add/edit dialog
                // sourceDialog must already be set by the activity when this button exists.
                activity.sourceDialog.dismiss();
                break;
            case 1: // back button
                activity.finish();
                break;
            case 2: // add button above the list
            case 3: // add button of the empty state
                activity.showAddOptions();
                break;
            default:
                break;
        }
    }
}
