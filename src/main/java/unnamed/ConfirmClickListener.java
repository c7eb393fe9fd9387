/*
 * Click listener whose code selects what it does to target. Every code, 4 or any other, deletes
 * the file at position from a RecordingListAdapter and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** Yes button of a confirm dialog; code picks the branch. */
public final class ConfirmClickListener implements View.OnClickListener {
    public final Object target;
    public final Dialog dialog;
    public final int position;
    public final int code;

    public ConfirmClickListener(Object target, Dialog dialog, int position, int code) {
        this.target = target;
        this.dialog = dialog;
        this.position = position;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 4:
            default: { // RecordingListAdapter: delete the recording at position
                RecordingListAdapter adapter = (RecordingListAdapter) target;
                // The size check covers a position that is out of range. The list entry and the
                // row go only if the file delete returns true, so a failed delete leaves both in
                // place.
                if (position < adapter.files.size() && adapter.files.get(position).delete()) {
                    adapter.files.remove(position);
                    adapter.notifyItemRemoved(position);
                }
                // Closed whether or not the delete succeeded.
                dialog.dismiss();
                break;
            }
        }
    }
}
