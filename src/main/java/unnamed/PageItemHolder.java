/*
 * Holds one entry's view, which is set once at construction.
 */
package unnamed;

import android.view.View;

/** One clickable page entry; its view id names the page. */
public final class PageItemHolder {
    public final View view;

    public PageItemHolder(View view) {
        this.view = view;
    }
}
