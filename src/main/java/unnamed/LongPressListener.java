package unnamed;

import android.view.View;
import android.widget.Toast;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.R;

/** Long presses: 0 settings opens the decoder choice, 1 PiP toggles picture-in-picture on leaving. */
public final class LongPressListener implements View.OnLongClickListener {
    public final PlayerActivity activity;
    public final int type;

    public LongPressListener(PlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final boolean onLongClick(View view) {
        PlayerActivity a = this.activity;
        if (this.type == 0) {
            if (a.settingsPopup == null || !a.settingsPopup.isShowing()) {
                a.showSettingsPopup(view);
            }
            a.showDecoderDialog();
            return true;
        }
        if (this.type == 1) {
            PlaybackSource source = a.sourceHolder;
            source.autoPip = !source.autoPip;
            source.prefs.edit().putBoolean("autoPip", source.autoPip).apply();
            Toast.makeText(a, source.autoPip ? R.string.player_auto_pip_on : R.string.player_auto_pip_off, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
