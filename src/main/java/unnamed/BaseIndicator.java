/*
 * Abstract drawer for a progress indicator, parameterised by its config type T. Subclasses prepare
 * the canvas for a given progress, then draw the track background and coloured segments between
 * fractional from and to positions. platform carries the owning drawable's show and hide flags and
 * its alpha, which the drawable sets before each draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws a progress indicator from its spec (material DrawingDelegate). */
public abstract class BaseIndicator<T> {
    public final T config;
    /** State of the drawable being drawn; set by the drawable before each draw. */
    public DrawableState platform = new DrawableState();

    public BaseIndicator(T config) {
        this.config = config;
    }

    public abstract void prepareCanvas(Canvas canvas, float progress);

    public abstract void drawSegment(Canvas canvas, Paint paint, float from, float to, int color);

    public abstract void drawBackground(Canvas canvas, Paint paint);

    public abstract int getBarHeight();

    public abstract int getMaxLevel();

    /** Show/hide animation state and alpha of the drawable (material DrawableWithAnimatedVisibilityChange). */
    public static class DrawableState {
        public boolean showing;
        public boolean hiding;
        /** 0-255. */
        public int alpha = 255;

        public final boolean isShowing() {
            return showing;
        }

        public final boolean isHiding() {
            return hiding;
        }
    }
}
