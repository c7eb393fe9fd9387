/*
 * Global-layout listener tied to a popup. On every layout pass it checks whether the spinner is
 * still attached and partly visible, then either dismisses the popup or moves it and shows it
 * again.
 */
package unnamed;

import android.view.ViewTreeObserver;

/** Global-layout listeners by code. Code 2: keeps a SpinnerPopupWindow under its spinner, or closes it once the spinner is hidden. */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int code;
    public final Object owner;

    public LayoutListener(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // The owner is cast whatever code holds, so it must be a SpinnerPopupWindow.
        SpinnerPopupWindow popup = (SpinnerPopupWindow) owner;
        // tempRect is reused on every pass; getGlobalVisibleRect returns false when no part of the
        // spinner is visible.
        if (!popup.spinner.isAttachedToWindow() || !popup.spinner.getGlobalVisibleRect(popup.tempRect)) {
            popup.dismiss();
        } else {
            // The position is updated before show, so the window reappears at the new place.
            popup.updatePopupPosition();
            popup.show();
        }
    }
}
