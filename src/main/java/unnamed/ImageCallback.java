/*
 * Single-method callback that takes an image URL.
 */
package unnamed;

/** Receives an image URL found in the background (on the main thread). */
public interface ImageCallback {
    void onImageReady(String url);
}
