/*
 * Delivers an image URL to an ImageCallback when run. The constructor stores the callback, URL and
 * code, and run hands the URL to onImageReady; every code value, 8 included, reaches that same
 * call.
 */
package unnamed;

/** Hands a found image URL to its callback on the main thread; code picks the branch. */
public final class ImageReadyTask implements Runnable {
    public final ImageCallback callback;
    public final String url;
    public final int code;

    public ImageReadyTask(ImageCallback callback, String url, int code) {
        this.callback = callback;
        this.url = url;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 8: // TMDB episode still
            default:
                callback.onImageReady(url);
                break;
        }
    }
}
