/*
 * Records a settings checkbox's state on SettingActivity when the listener's code is 1, and
 * ignores the change for every other code.
 */
package unnamed;

import android.widget.CompoundButton;

import com.cymemex.player.Activities.SettingActivity;

// Player settings checkbox; code 1 = debug overlay, kept pending until the dialog is saved.
public final class DebugOverlayListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;
    public final int code;

    public DebugOverlayListener(SettingActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only a field is written here, so toggling the box changes no live player setting by
        // itself.
        if (code == 1) {
            activity.pendingDebugOverlay = checked;
        }
    }
}
