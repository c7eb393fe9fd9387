/*
 * Runs after layout, when getHeight is known, and only ever shrinks the view, never enlarges it.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ScrollView;

// Posted after layout; code 10 caps the scroll view's height at maxPx (version history list).
public final class ScrollPostRunnable implements Runnable {
    public final int maxPx;
    public final int code;
    public final ScrollView view;

    public ScrollPostRunnable(int maxPx, int code, ScrollView view) {
        this.maxPx = maxPx;
        this.code = code;
        this.view = view;
    }

    @Override
    public final void run() {
        // With maxPx 600, a height of 900 becomes 600 and a height of 400 is left alone; other
        // codes do nothing.
        if (code == 10 && view.getHeight() > maxPx) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = maxPx;
            view.setLayoutParams(lp);
        }
    }
}
