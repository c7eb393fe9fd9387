/*
 * Static raw list shared by all readers, null until assigned.
 */
package unnamed;

import java.util.List;

/** The "latest movies" row the player plays from when started with type "latestMovie". */
public final class LatestMovieCache {
    public static List movies;
}
