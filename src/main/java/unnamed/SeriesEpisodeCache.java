/*
 * Static list slot; the last assignment is what the player reads.
 */
package unnamed;

import java.util.List;

/** EpisodeGetterSetter items of the second episode adapter, copied by the player on start. */
public final class SeriesEpisodeCache {
    public static List episodes;
}
