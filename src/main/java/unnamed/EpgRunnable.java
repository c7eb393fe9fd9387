/*
 * Three small steps of the EPG sources screen, each a separate instance with a fixed code, so they
 * can be posted to a handler or a view. Each step only reads the activity's fields and calls its
 * methods.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.EpgSourcesActivity;

/** Posted steps of the EPG sources screen; {@code code} picks the branch. */
public final class EpgRunnable implements Runnable {

    public final EpgSourcesActivity activity;
    public final int code;

    public EpgRunnable(EpgSourcesActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0: { // list filled: focus the first card, then size the scrollbar
                // findViewByPosition returns null when row 0 is not laid out or is off screen, and
                // focus is then skipped.
                View first = activity.sourcesList.getLayoutManager() != null
                        ? activity.sourcesList.getLayoutManager().findViewByPosition(0) : null;
                if (first != null) {
                    first.requestFocus();
                }
                // The scrollbar is updated whether or not focus moved.
                activity.updateScrollbar();
                break;
            }
            case 1: // connection back: close the status dialog
                // Both checks are needed: the dialog may never have been created, or may already
                // be closed.
                if (activity.noWifiDialog != null && activity.noWifiDialog.isShowing()) {
                    activity.noWifiDialog.dismiss();
                }
                break;
            case 2: // first layout done
                activity.updateScrollbar();
                break;
            default:
                break;
        }
    }
}
