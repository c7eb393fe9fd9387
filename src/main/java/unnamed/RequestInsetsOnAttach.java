/*
 * Delays requestApplyInsets until the view has a window to send insets through.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

// Requests insets once the view is attached (AppUtils2.applyWindowInsets), then removes itself.
public final class RequestInsetsOnAttach implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View v) {
        // The listener removes itself first, so the request fires only once even if the view is
        // attached again.
        v.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(v);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
