/*
 * Passes an action-bar overlay layout to ViewCompat.requestApplyInsets, so that window insets are
 * dispatched to it again.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.core.view.ViewCompat;

/** ViewCompat calls of the library copies. */
public final class ViewCompatHelper {
    private ViewCompatHelper() {
    }

    /** Asks the overlay to apply window insets again. */
    public static void refresh(ActionBarOverlayLayout overlay) {
        ViewCompat.requestApplyInsets(overlay);
    }
}
