/*
 * Declares where bitmaps of a given width, height and config are fetched for reuse.
 */
package unnamed;

import android.graphics.Bitmap;

/** Bitmap pool (Glide BitmapPool) of AppUtils2.applyExifOrientation; getDirty may return null. */
public interface BitmapPool {
    Bitmap getDirty(int width, int height, Bitmap.Config config);
}
