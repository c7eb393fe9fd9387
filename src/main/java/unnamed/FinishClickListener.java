/*
 * Shared click handler whose code picks the action. Only code 1, which finishes the target
 * activity, does anything.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Click that closes a screen; {@code code} picks the owner. */
public final class FinishClickListener implements View.OnClickListener {

    public final int code;
    public final Object target;

    public FinishClickListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // target is cast to Activity only in case 1, so other codes accept any object.
        switch (code) {
            case 1: // AddedExternalPlayerActivity back button
                ((Activity) target).finish();
                break;
            default:
                break;
        }
    }
}
