/*
 * Stores the value picked in a radio dialog in the PlayerSettings preferences, confirms with a
 * toast and closes the matching dialog; holder is the same array that the dialog's
 * RadioCheckListeners fill.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.R;

// Save buttons of the radio dialogs: 0 stream format ("StreamFormat"), 1 EPG timeline
// ("timeLineEPG"). Nothing is picked (empty value): nothing is saved and the dialog stays.
public final class RadioSaveListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final String[] holder;
    public final int code;

    public RadioSaveListener(SettingActivity activity, String[] holder, int code) {
        this.activity = activity;
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        if (holder[0] == null || holder[0].isEmpty()) {
            return;
        }
        // Any code other than 0 counts as the EPG timeline dialog; for example, code 1 writes
        // "timeLineEPG" and dismisses epgTimelineDialog.
        String key = code == 0 ? "StreamFormat" : "timeLineEPG";
        Dialog dialog = code == 0 ? activity.streamFormatDialog : activity.epgTimelineDialog;
        // apply() writes asynchronously, so the toast and the dismiss don't wait for the disk.
        PlayerSettings.getInstance(activity).prefs.edit().putString(key, holder[0]).apply();
        Toast.makeText(activity, activity.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
