/*
 * Empty table from layout tag to layout id, created with zero initial capacity.
 */
package unnamed;

import java.util.HashMap;

/** Layout tag to layout id table; the app has no data-binding layouts, so it is empty. */
public final class LayoutIdMap {
    public static final HashMap<String, Integer> map = new HashMap<>(0);
}
