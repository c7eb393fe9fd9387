/*
 * Copies the controller's visibility into the static PlayerActivity.isControlsHidden. Each time
 * the controller is not visible, it reapplies system UI flags on the player view.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

/** Hides the system bars again whenever the player's controller goes away. */
public final class ControllerVisibilityListener implements StyledPlayerControlView.VisibilityListener {
    public final PlayerActivity activity;

    public ControllerVisibilityListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        // Any state other than VISIBLE, such as GONE or INVISIBLE, counts as hidden.
        PlayerActivity.isControlsHidden = visibility != View.VISIBLE;
        if (PlayerActivity.isControlsHidden) {
            this.activity.playerView.setSystemUiVisibility(4871);
        }
    }
}
