/*
 * Calls the activity on each scroll so its scrollbar follows the list; only code 2 acts, and other
 * codes leave scrolls unhandled.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.EpgSourcesActivity;

/** Scroll listener by code. 2: keeps the EPG sources scrollbar in step with the list. */
public final class ScrollListener extends RecyclerView.OnScrollListener {

    public final int code;
    public final EpgSourcesActivity activity;

    public ScrollListener(int code, EpgSourcesActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // onScrolled also fires after a layout change, with dx and dy both 0, so the scrollbar
        // also updates when items change.
        if (code == 2) {
            activity.updateScrollbar();
        }
    }
}
