package unnamed;

import android.graphics.Bitmap;

/**
 * Pairs a string id with a transform from one Bitmap to another.
 */
public interface IdentifiedTransformer {
    String getId();
    Bitmap transform(Bitmap env);
}
