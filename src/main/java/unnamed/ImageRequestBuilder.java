/*
 * Holds the options an image request carries before it starts. Callers chain resize and thumbnail,
 * which write the public fields and return the same builder, and a subclass's into uses them for
 * an ImageView; unset fields stay zero or null.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Size, thumbnail, cache and placeholder options of an image request (the request type that
 * ImageLoader.load returns extends this).
 */
public abstract class ImageRequestBuilder {

    public int loadingPlaceholder;
    public int errorPlaceholder;
    public CacheStrategy cacheStrategy;
    public int targetWidth;
    public int targetHeight;
    public float thumbnailScale;

    /**
     * Both sizes are stored as given, with no range check.
     */
    public final ImageRequestBuilder resize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    public final ImageRequestBuilder thumbnail(float scale) {
        thumbnailScale = scale;
        return this;
    }

    /**
     * Subclasses start the request into the view with the fields set above.
     */
    public abstract void into(ImageView view);
}
