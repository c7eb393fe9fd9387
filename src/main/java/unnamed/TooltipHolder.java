package unnamed;

import android.widget.PopupWindow;

/** The one tooltip popup shown at a time (BackgroundTask 18 dismisses it before showing another). */
public final class TooltipHolder {
    public static PopupWindow current;
}
