package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** ViewCompat.requestApplyInsets for the AppUtils2 library copy. */
public final class ub0 {
    public static void c(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
