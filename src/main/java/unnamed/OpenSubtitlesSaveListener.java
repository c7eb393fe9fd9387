/*
 * Click handler that writes the subtitle-service fields from the dialog into the AppSettings
 * preferences in one edit, shows a confirmation toast and closes the dialog. The spinner position
 * is turned into a language code through the parallel languageCodes array, so that array must list
 * its codes in the spinner's order.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.R;

/**
 * Save button of the OpenSubtitles dialog. The saved login token is dropped so the next lookup
 * logs in with the new credentials.
 */
public final class OpenSubtitlesSaveListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final EditText username, password, apiKey;
    public final CheckBox enable;
    public final Spinner language;
    public final String[] languageCodes;
    public final AppSettings settings;
    public final Dialog dialog;

    public OpenSubtitlesSaveListener(SettingActivity activity, EditText username, EditText password, EditText apiKey,
                                     CheckBox enable, Spinner language, String[] languageCodes, AppSettings settings,
                                     Dialog dialog, Button save) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.apiKey = apiKey;
        this.enable = enable;
        this.language = language;
        this.languageCodes = languageCodes;
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // getSelectedItemPosition returns -1 when nothing is selected; Math.max raises that to 0,
        // so the first code is saved.
        int position = Math.max(0, language.getSelectedItemPosition());
        // Username and API key are trimmed, but the password is stored exactly as typed. The
        // position is capped at the last index, so a spinner with more rows than codes saves the
        // last code. The cached base URL and token time are dropped along with the token. apply()
        // commits the edit in memory at once and writes it to disk in the background.
        settings.prefs.edit()
                .putBoolean("os_enabled", enable.isChecked())
                .putString("os_username", username.getText().toString().trim())
                .putString("os_password", password.getText().toString())
                .putString("os_user_key", apiKey.getText().toString().trim())
                .putString("os_language", languageCodes[Math.min(position, languageCodes.length - 1)])
                .remove("os_token").remove("os_token_time").remove("os_base_url")
                .apply();
        Toast.makeText(activity, activity.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
