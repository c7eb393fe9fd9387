/*
 * Each call asks the system for the standard arrow icon; nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.view.PointerIcon;

/** Mouse pointer shown over the video (API 24+). */
public final class PointerIconProvider {
    public static PointerIcon getPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_ARROW);
    }
}
