package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Touch listeners (type 2: the controller's bottom bar eats touches so they don't hide the controller). */
public final class TouchListener implements View.OnTouchListener {
    public final int type;

    public TouchListener(int type) {
        this.type = type;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.type == 2;
    }
}
