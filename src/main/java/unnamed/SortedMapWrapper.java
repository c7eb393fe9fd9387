/*
 * TreeMap-backed map whose put casts keys to Comparable, so a non-comparable key throws
 * ClassCastException; put returns the previous value or null.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Set;
import java.util.TreeMap;

/** A map sorted by its Comparable keys (protobuf SmallSortedMap); MapView kind 2 is its entry view. */
public final class SortedMapWrapper extends AbstractMap {
    public final TreeMap<Comparable, Object> entries = new TreeMap<>();

    public final Object putEntry(Comparable key, Object value) {
        return entries.put(key, value);
    }

    @Override
    public final Object put(Object key, Object value) {
        return putEntry((Comparable) key, value);
    }

    @Override
    public final Set entrySet() {
        // A new view is built on every call.
        return new MapView(this, 2);
    }
}
