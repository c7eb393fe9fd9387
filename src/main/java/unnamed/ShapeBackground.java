/*
 * Abstract drawable contract for elevation changes; drawableState holds the elevation overlay and
 * parent elevation for subclasses.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** Shape background (Material MaterialShapeDrawable) as the AppUtils2 library copy sees it. */
public abstract class ShapeBackground extends Drawable {
    public ShapeBackgroundState drawableState;

    /** Sets the elevation. */
    public abstract void setElevation(float elevation);

    /** Redraws after the parent elevation changed. */
    public abstract void updateZ();
}
