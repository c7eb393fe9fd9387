/*
 * Static list slot; the series screen and the player share one reference.
 */
package unnamed;

import java.util.ArrayList;

/** Episodes of the season the series screen shows; the player plays from this same list. */
public final class SeriesListCache {
    public static ArrayList episodes;
}
