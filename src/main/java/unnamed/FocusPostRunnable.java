/*
 * Runnable carrying a view and a code; run acts only for code 2.
 */
package unnamed;

import android.view.View;

// Posted focus request; code 2 focuses the view once it is laid out (version history buttons).
public final class FocusPostRunnable implements Runnable {
    public final View view;
    public final int code;

    public FocusPostRunnable(View view, int code) {
        this.view = view;
        this.code = code;
    }

    @Override
    public final void run() {
        // Any other code leaves focus unchanged.
        if (code == 2) {
            view.requestFocus();
        }
    }
}
