/*
 * Handles taps on one settings sub-menu row. Each row's listener holds the activity, the
 * sub-menu's listener, the row index and a type; type 1 forwards the index and refreshes the
 * popup, and other types ignore the tap.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;

/** Row clicks of the player's settings sub-menus (type 1): apply the choice, back to the main menu. */
public final class ItemClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final SubMenuItemListener listener;
    public final int index;
    public final int type;

    public ItemClickListener(PlayerActivity activity, SubMenuItemListener listener, int index, int type) {
        this.activity = activity;
        this.listener = listener;
        this.index = index;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (this.type == 1) {
            // The row index goes to onPlaybackSpeedSelected, whichever sub-menu built the row.
            this.listener.onPlaybackSpeedSelected(this.index);
            // Nothing is redrawn once the popup is closed or was never created.
            if (this.activity.settingsPopup != null && this.activity.settingsPopup.isShowing()) {
                this.activity.updateSettingsMenu();
                this.activity.repositionSettingsPopup();
            }
        }
    }
}
