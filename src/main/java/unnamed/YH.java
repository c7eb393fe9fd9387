package unnamed;

import android.graphics.drawable.Drawable;

/** Shape background (Material MaterialShapeDrawable) as the AppUtils2 library copy sees it. */
public abstract class YH extends Drawable {
    public XH c;

    /** Sets the elevation. */
    public abstract void m(float elevation);

    /** Redraws after the parent elevation changed. */
    public abstract void v();
}
