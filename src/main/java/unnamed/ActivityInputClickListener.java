/*
 * Checks the recording dialog's file name and duration, then starts RecordService. The service
 * gets the activity's stream id and channel name, the file name, the duration in minutes and the
 * browse-path text. It then closes the input dialog and shows a new one whose only button stops
 * the recording through ActionClickListener code 1. Bad input leaves the dialog open and moves
 * focus to the first field at fault.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.R;
import com.cymemex.player.RecordingService.RecordService;

/** Start button of the recording dialog; code picks the branch. */
public final class ActivityInputClickListener implements View.OnClickListener {
    public final ChannelLiveActivity activity;
    public final EditText durationInput;
    public final EditText fileNameInput;
    public final Dialog dialog;
    public final int code;

    public ActivityInputClickListener(ChannelLiveActivity activity, EditText durationInput, EditText fileNameInput, Dialog dialog, int code) {
        this.activity = activity;
        this.durationInput = durationInput;
        this.fileNameInput = fileNameInput;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 1:
            default: {
                // Trimming means a name made only of spaces counts as empty.
                String fileName = fileNameInput.getText().toString().trim();
                String duration = durationInput.getText().toString().trim();
                // Nothing starts without a file name and a duration in minutes.
                if (fileName.isEmpty() || !duration.matches("[0-9]+")) {
                    if (fileName.isEmpty()) fileNameInput.requestFocus();
                    else durationInput.requestFocus();
                    break;
                }
                Intent intent = new Intent(activity, RecordService.class);
                intent.putExtra("stream_id", activity.recordingStreamId);
                intent.putExtra("name", activity.recordingChannelName);
                intent.putExtra("file_name", fileName);
                intent.putExtra("duration", Integer.parseInt(duration));
                intent.putExtra("path", activity.browsePathInput.getText().toString());
                activity.startService(intent);
                dialog.dismiss();
                // While it runs, a dialog offers to stop it (ActionClickListener 1).
                Dialog running = new Dialog(activity, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                Button stop = new Button(activity);
                // The stop button's label puts the file name into the recording_stop format
                // string, so the user sees which recording it ends.
                stop.setText(activity.getString(R.string.recording_stop, fileName));
                stop.setOnClickListener(new ActionClickListener(1, activity, running));
                running.setContentView(stop);
                running.show();
                break;
            }
        }
    }
}
