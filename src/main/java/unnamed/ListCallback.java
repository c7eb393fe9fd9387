/*
 * Single-method callback given the loaded downloads as an untyped object.
 */
package unnamed;

/** Receives the download list read from the shared Fetch instance. */
public interface ListCallback {
    void onDownloadsLoaded(Object downloads);
}
