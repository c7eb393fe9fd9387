/*
 * Delivers a list to a DownloadCallback when run; every code, 1 included, ends in onLoaded with
 * the same list.
 */
package unnamed;

import java.util.ArrayList;

/** Hands a loaded list to its callback on the main thread; code picks the branch. */
public final class CallbackRunnable implements Runnable {
    public final DownloadCallback callback;
    public final ArrayList items;
    public final int code;

    public CallbackRunnable(DownloadCallback callback, ArrayList items, int code) {
        this.callback = callback;
        this.items = items;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1: // TMDB cast
            default:
                // items is handed on as given, not copied, so later changes to the list are
                // visible to the callback.
                callback.onLoaded(items);
                break;
        }
    }
}
