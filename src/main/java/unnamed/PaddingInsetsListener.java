/*
 * Each insets pass starts from the same captured padding, so the callback can add the current
 * insets to it without the values growing from pass to pass.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

// Insets listener of AppUtils2.applyWindowInsets (code 18): hands a copy of the captured padding
// to the callback on every insets pass.
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final int code;
    public final InsetsCallback callback;
    public final RelativePadding padding;

    public PaddingInsetsListener(int code, InsetsCallback callback, RelativePadding padding) {
        this.code = code;
        this.callback = callback;
        this.padding = padding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // A fresh copy on every call leaves the stored padding untouched, whatever the callback
        // does to its argument.
        RelativePadding copy = new RelativePadding();
        copy.start = padding.start;
        copy.top = padding.top;
        copy.end = padding.end;
        copy.bottom = padding.bottom;
        // The callback's return value becomes this listener's result, so the callback decides
        // which insets go on to child views.
        return callback.onApplyWindowInsets(v, insets, copy);
    }
}
