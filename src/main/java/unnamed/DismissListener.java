/*
 * When the popup is dismissed, unregisters the given global layout listener from the spinner's
 * view tree observer.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/** When a SpinnerPopupWindow closes, removes the layout listener it added to the spinner. */
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final SpinnerPopupWindow popup;
    public final LayoutListener layoutListener;

    public DismissListener(SpinnerPopupWindow popup, LayoutListener layoutListener) {
        this.popup = popup;
        this.layoutListener = layoutListener;
    }

    @Override
    public void onDismiss() {
        ViewTreeObserver observer = popup.spinner.getViewTreeObserver();
        // Without this removal the listener stays registered and keeps running on later layouts of
        // the spinner after the popup is gone.
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
