/*
 * Player listener for window insets, one per type. Type 1 turns the system window insets into the
 * view's padding, other types leave the view alone, and in both cases the insets go on unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;

/** Window-insets listeners of the player (type 1: keep the controller clear of bars and cutouts). */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final PlayerActivity activity;
    public final int type;

    public InsetsListener(PlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        if (this.type == 1) {
            // Padding is overwritten each time insets arrive, so a 48 px top inset gives 48 px of
            // top padding whatever the layout set.
            view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
