package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Insets callback of AppUtils2.applyWindowInsets, given the view's original padding. */
public interface Cc0 {
    WindowInsetsCompat a(View view, WindowInsetsCompat insets, aX initialPadding);
}
