/*
 * Request object carrying a URL and the builder options. into hands it to its loader, which does
 * all the work.
 */
package unnamed;

import android.widget.ImageView;

/** One image load from ImageLoader.load(url): set the options, then into(view). */
public final class ImageLoadRequest extends ImageRequestBuilder {
    /**
     * The loader whose run method performs this request.
     */
    private final ImageLoader loader;
    final String url;

    ImageLoadRequest(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    /** Loads into the view; a null view only loads the image into the memory cache. */
    @Override
    public final void into(ImageView view) {
        // Sizes and placeholders must be set before this call, because run reads them once.
        this.loader.run(this, view);
    }
}
