package unnamed;

import android.graphics.Bitmap;

/** Bitmap pool (Glide BitmapPool) of AppUtils2.applyExifOrientation; b may return null. */
public interface PG {
    Bitmap b(int width, int height, Bitmap.Config config);
}
