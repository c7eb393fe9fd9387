/*
 * Handles picks from two EPG source dialogs: the add list opens either the URL dialog or a file
 * picker, and a card's options refresh, read or edit that card's source.
 */
package unnamed;

import android.content.DialogInterface;

import com.cymemex.player.Activities.EpgSourcesActivity;
import com.cymemex.player.GetterSetter.EpgSource;

/** Choice in the "add EPG source" list (2) or a source card's options (3); {@code code} picks the branch. */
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
                // A null source puts the dialog in add mode, so SourceSaveListener appends the
                // entry instead of replacing one.
                activity.showSourceDialog(null);
            } else if (which == 1) {
                // The any-type filter lets every file type be picked.
                activity.activityLauncher.launch("*/*");
            }
        } else if (code == 3) {
            // A source card's options (ItemList 1): 0 refresh, 1 channels, 2 edit.
            EpgSource source = activity.sourcesAdapter.selected;
            if (which == 0) {
                EpgDownloadItem.start(0, activity, activity, source.getName());
            } else if (which == 1) {
                TaskRunner.execute(new EpgReadTask(0, activity, source));
            } else {
                activity.showSourceDialog(source);
            }
        }
    }
}
