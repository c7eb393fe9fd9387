/*
 * Callback given a view, its insets and its padding from before any insets, and returning the
 * insets to pass on.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Insets callback of AppUtils2.applyWindowInsets, given the view's original padding. */
public interface InsetsCallback {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
}
