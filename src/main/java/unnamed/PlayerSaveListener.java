/*
 * Click handler that, for code 4 only, writes the settings activity's pending decoder and
 * debug-overlay choices and the two subtitle checkbox states to PlayerSettings' preferences. It
 * then confirms with a toast and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.R;

// Save button of the player settings dialog (code 4): decoders, debug overlay and the subtitle
// defaults, then closes the dialog.
public final class PlayerSaveListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final CheckBox liveSubtitle;
    public final CheckBox vodSubtitle;
    public final Dialog dialog;
    public final int code;

    public PlayerSaveListener(SettingActivity activity, CheckBox liveSubtitle, CheckBox vodSubtitle, Dialog dialog, int code) {
        this.activity = activity;
        this.liveSubtitle = liveSubtitle;
        this.vodSubtitle = vodSubtitle;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        // With any other code the click does nothing: no save, no toast, and the dialog stays
        // open.
        if (code != 4) {
            return;
        }
        SettingActivity a = activity;
        // All five keys share one editor and one asynchronous apply(). getPrimaryDecoder and
        // getSecondaryDecoder read the decoder and decoderVod keys.
        PlayerSettings.getInstance(a).prefs.edit()
                .putString("decoder", a.pendingPrimaryDecoder)
                .putString("decoderVod", a.pendingSecondaryDecoder)
                .putBoolean("debugOverlay", a.pendingDebugOverlay)
                .putBoolean("liveSubtitleDefault", liveSubtitle.isChecked())
                .putBoolean("vodSubtitleDefault", vodSubtitle.isChecked())
                .apply();
        Toast.makeText(a, a.getString(R.string.settings_saved_player_successfully), Toast.LENGTH_SHORT).show();
        // The checkbox states were already read into the editor, so dismissing here loses nothing.
        dialog.dismiss();
    }
}
