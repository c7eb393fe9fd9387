/*
 * Visibility helpers that tolerate null: a null view is simply skipped.
 */
package unnamed;

import android.view.View;

/** Small view visibility helpers. */
public final class ViewUtils {
    /** Shows the empty-state view in place of the list container. */
    public static void showEmpty(View container, View empty) {
        // GONE, rather than INVISIBLE, lets the container give up its space to the empty view.
        // Each of the two views is null-checked on its own.
        if (container != null) container.setVisibility(View.GONE);
        if (empty != null) empty.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }
}
