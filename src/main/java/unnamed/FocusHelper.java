/*
 * Helpers for remote-control navigation. One marks views focusable; the other lets a TV player
 * screen's children take focus before their container.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** D-pad focus setup for the player and multi-screen layouts. */
public final class FocusHelper {
    private FocusHelper() {
    }

    /** Makes each present view focusable, also in touch mode, so the D-pad can reach it. */
    public static void enableFocus(View... views) {
        for (View view : views) {
            // Null entries are skipped, so views missing from a layout can still be passed.
            if (view == null) continue;
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }

    /**
     * Prepares the player screen for D-pad use before the player is built: on a TV the content
     * lets its children take focus first. contentKind is the player slot (2 VOD, 3 series).
     */
    public static void configure(Activity activity, int contentKind) {
        // Off TV, nothing changes.
        if (!AppState.isTv) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With FOCUS_AFTER_DESCENDANTS, the content view takes focus only when no child wants it.
        if (content != null) content.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
