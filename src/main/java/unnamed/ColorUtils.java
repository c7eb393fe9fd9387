/*
 * Static colour helpers; the class cannot be instantiated.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colour helpers. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** A colour resource resolved for the context's current theme. */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** The colour with its alpha replaced by alpha (0-255). */
    public static int blend(int color, int alpha) {
        // Keeps the RGB bits and puts alpha in the top byte. For example, 0x80FF0000 with alpha
        // 255 gives 0xFFFF0000. Alpha is masked to 8 bits, so 256 becomes 0.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
