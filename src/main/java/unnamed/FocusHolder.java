/*
 * Holds focus targets: one shared across the app and one per instance.
 */
package unnamed;

import android.view.View;

/** Remembers a view to give focus back to (D-pad navigation). */
public final class FocusHolder {
    /** The view focused before a list reloaded; refocused on TV afterwards. */
    public static View lastFocusedView;

    public View focusView;
}
