/*
 * Called on every scroll in the window's view tree; once the view can't scroll any further down,
 * the indicator is hidden, and this listener never shows it again.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/** Hides the scroll indicator once the scroll view reaches the bottom. */
public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ScrollView scrollView;
    public final View indicator;

    public ScrollChangeListener(ScrollView scrollView, View indicator) {
        this.scrollView = scrollView;
        this.indicator = indicator;
    }

    @Override
    public final void onScrollChanged() {
        if (!scrollView.canScrollVertically(1)) {
            indicator.setVisibility(View.GONE);
        }
    }
}
