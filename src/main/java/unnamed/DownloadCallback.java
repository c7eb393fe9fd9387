/*
 * Single-method callback that hands a list loaded in the background back to its caller.
 */
package unnamed;

import java.util.ArrayList;

/** Receives a list loaded in the background (e.g. a movie's TMDB cast). */
public interface DownloadCallback {
    void onLoaded(ArrayList items);
}
