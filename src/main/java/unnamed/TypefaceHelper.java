/*
 * Declares the operation that builds a Typeface from resolved font infos and a style; one
 * implementation is shared through the static impl field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** Stands for androidx.core's TypefaceCompat implementation (copied internals, RetryPlayTask case 16). */
public abstract class TypefaceHelper {
    /**
     * Starts as null, and whatever implementation is assigned here is used by every caller.
     */
    public static TypefaceHelper impl;

    public abstract Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style);
}
