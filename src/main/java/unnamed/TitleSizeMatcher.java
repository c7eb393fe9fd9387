package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

/** Code 21: gives the two sign-in tab titles the smaller of their (auto-sized) text sizes. */
public final class TitleSizeMatcher implements Runnable {
    public final int code;
    public final TextView first;
    public final TextView second;

    public TitleSizeMatcher(int code, TextView first, TextView second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        if (code != 21) return;
        float size = Math.min(first.getTextSize(), second.getTextSize());
        // Auto-size would override a fixed size, so it is switched off first (API 26+, as the caller checks).
        first.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        second.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        first.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        second.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
