/*
 * Routes the player's controller buttons to PlayerActivity. Each button gets its own listener
 * carrying a type, and onClick switches on it to step episodes, open the quality list or close the
 * player. Types other than 0, 1, 2 and 4 do nothing.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.R;

/** Player controller buttons: 0 next, 1 previous, 2 quality, 4 back. */
public final class IndexedClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final int type;

    public IndexedClickListener(PlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity a = this.activity;
        switch (this.type) {
            case 0:
                a.playNextEpisode();
                break;
            case 1:
                a.playPreviousEpisode();
                break;
            case 2:
                // Without a quality list or a track selector there is nothing to offer, so the
                // click is ignored.
                if (AppState.qualityOptions == null || a.trackSelector == null) return;
                // The settings popup is opened first when it is absent or hidden, so the sub-menu
                // appears with the popup open.
                if (a.settingsPopup == null || !a.settingsPopup.isShowing()) {
                    a.showSettingsPopup(view);
                }
                // The same list gives the row labels and goes to MediaCallbacks kind 3, so labels
                // and handler share one list.
                a.showSubMenu(a.getString(R.string.player_menu_quality), AppState.qualityOptions.toArray(new String[0]), -1,
                        new MediaCallbacks(a, 3, AppState.qualityOptions));
                break;
            case 4:
                a.finish();
                break;
            default:
                break;
        }
    }
}
