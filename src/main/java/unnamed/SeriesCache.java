/*
 * A public static raw list that any class may fill or replace.
 */
package unnamed;

import java.util.ArrayList;

/** Series list shown last; SeriesDetailActivity reads the entry at its "position" extra. */
public final class SeriesCache {
    public static ArrayList items = new ArrayList();
}
