package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.R;

import java.io.File;

// Submit buttons of two dialogs: the TMDB settings (saves the key and the enable flag) and the
// rename dialog of AppUtils2.showRenameDialog (renames the file, then runs the callback).
public final class TmdbSaveListener implements View.OnClickListener {
    public final EditText input;
    public final FragmentActivity activity;
    public final Dialog dialog;
    public final CheckBox enable;
    public final AppSettings settings;
    public final RenameTarget target;
    public final DialogCallback callback;

    public TmdbSaveListener(SettingActivity activity, EditText apiKey, CheckBox enable, AppSettings settings, Dialog dialog) {
        this(apiKey, activity, dialog, enable, settings, null, null);
    }

    public TmdbSaveListener(EditText name, FragmentActivity activity, RenameTarget target, Dialog dialog, DialogCallback callback) {
        this(name, activity, dialog, null, null, target, callback);
    }

    private TmdbSaveListener(EditText input, FragmentActivity activity, Dialog dialog, CheckBox enable, AppSettings settings,
                             RenameTarget target, DialogCallback callback) {
        this.input = input;
        this.activity = activity;
        this.dialog = dialog;
        this.enable = enable;
        this.settings = settings;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        String text = input.getText().toString().trim();
        if (settings != null) {
            settings.prefs.edit().putString("tmdb_user_key", text).putBoolean("tmdb_enabled", enable.isChecked()).apply();
            Toast.makeText(activity, activity.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }
        // Rename: a blank name or one with path/reserved characters keeps the dialog open.
        if (text.isEmpty() || FilePatterns.namePattern.matcher(text).find()) {
            input.setError(activity.getString(R.string.rename_invalid_name));
            return;
        }
        File file = target.file;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File renamed = new File(file.getParentFile(), dot > 0 ? text + name.substring(dot) : text);
        if (!renamed.exists() && file.renameTo(renamed)) {
            target.file = renamed;
            dialog.dismiss();
            callback.run();
        } else {
            input.setError(activity.getString(R.string.rename_failed));
        }
    }
}
