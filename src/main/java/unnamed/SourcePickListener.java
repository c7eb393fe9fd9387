package unnamed;

import android.content.DialogInterface;

import com.cymemex.player.Activities.EpgSourcesActivity;

/** Choice in the "add EPG source" list; {@code code} picks the branch. */
public final class SourcePickListener implements DialogInterface.OnClickListener {

    public final EpgSourcesActivity activity;
    public final int code;

    public SourcePickListener(EpgSourcesActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (code == 2) {
            // Index order matches showAddOptions: 0 from URL, 1 from file.
            if (which == 0) {
                activity.showSourceDialog(null);
            } else if (which == 1) {
                activity.activityLauncher.launch("*/*");
            }
        }
    }
}
