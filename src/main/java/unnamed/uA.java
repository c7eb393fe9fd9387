package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

// Insets listener of AppUtils2.applyWindowInsets (code 18): hands a copy of the captured padding
// to the callback on every insets pass.
public final class uA implements OnApplyWindowInsetsListener {
    public final int code;
    public final Cc0 callback;
    public final aX padding;

    public uA(int code, Cc0 callback, aX padding) {
        this.code = code;
        this.callback = callback;
        this.padding = padding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        aX copy = new aX();
        copy.a = padding.a;
        copy.b = padding.b;
        copy.c = padding.c;
        copy.d = padding.d;
        return callback.a(v, insets, copy);
    }
}
