/*
 * Layout-pass listener whose code selects its job. Code 1 toggles a "more below" indicator for a
 * scroll view.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/** Layout pass hook; code 1 shows the scroll indicator while the scroll view can still scroll down. */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int code;
    public final ScrollView scrollView;
    public final View indicator;

    public GlobalLayoutListener(int code, ScrollView scrollView, View indicator) {
        this.code = code;
        this.scrollView = scrollView;
        this.indicator = indicator;
    }

    @Override
    public final void onGlobalLayout() {
        if (code == 1) {
            // Checked on each layout pass, not on scroll. Direction 1 means down, and GONE frees
            // the indicator's space once the content fits.
            indicator.setVisibility(scrollView.canScrollVertically(1) ? View.VISIBLE : View.GONE);
        }
    }
}
