/*
 * Receives the loaded downloads as a plain Object, which implementers cast.
 */
package unnamed;

/** Receives the download list from Fetch.getDownloads (the library's Func<List<Download>>). */
public interface FetchHolder {
    void onDownloadsLoaded(Object downloads);
}
