/*
 * A set view over a map in which kind chooses both the backing map type and what the set holds.
 * Kind 0 gives entries of an IndexedMap, kind 1 gives keys of an IndexedMap, and any other kind
 * gives entries of a SortedMapWrapper. Every method switches on kind and casts map, so a map of
 * the wrong type for its kind throws ClassCastException. Removals and clears act directly on the
 * backing map. Only kind 2 supports add; other kinds fall to AbstractSet.add, which throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

// Entry or key set view over a map; kind selects which view and map type
public class MapView extends AbstractSet {

    public final int kind;

    public final AbstractMap map;

    public MapView(AbstractMap m, int kind) {
        this.kind = kind;
        map = m;
    }

    @Override
    public boolean add(Object o) {
        switch (this.kind) {
            case 2:
                Map.Entry entry = (Map.Entry) o;
                // An entry already present with an equal value returns false, as the Set contract
                // requires.
                if (contains(entry)) {
                    return false;
                }
                // The key must be Comparable, or the cast throws ClassCastException.
                Comparable key = (Comparable) entry.getKey();
                Object value = entry.getValue();
                ((SortedMapWrapper) map).putEntry(key, value);
                return true;
            default:
                return super.add(o);
        }
    }

    @Override
    public final void clear() {
        // Kinds 0 and 1 both clear the IndexedMap; other kinds use the map's own clear.
        switch (this.kind) {
            case 0:
                ((IndexedMap) this.map).clear();
                return;
            case 1:
                ((IndexedMap) this.map).clear();
                return;
            default:
                this.map.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object o) {
        switch (this.kind) {
            case 0:
                if (!(o instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) o;
                Object key = entry.getKey();
                IndexedMap arrayMap = (IndexedMap) this.map;
                int indexOf = arrayMap.indexOf(key);
                // A match needs the key to be present and its stored value to equal the entry's
                // value under valuesEqual. Anything that is not a Map.Entry is simply absent.
                return indexOf != -1 && ExternalPlayerLauncher.valuesEqual(arrayMap.values[indexOf], entry.getValue());
            case 1:
                // For the key view, the argument itself is the key.
                return ((IndexedMap) this.map).containsKey(o);
            default:
                Map.Entry entry2 = (Map.Entry) o;
                Object key2 = entry2.getKey();
                Object obj = this.map.get(key2);
                Object value = entry2.getValue();
                // Values are compared by identity first and then by equals, so two nulls match.
                return obj == value || (obj != null && obj.equals(value));
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                IndexedMap arrayMap = (IndexedMap) this.map;
                // The entry view and the key view share one iterator class, told apart by its
                // second argument.
                return new IndexedIterator(arrayMap, 1);
            case 1:
                IndexedMap arrayMap2 = (IndexedMap) this.map;
                return new IndexedIterator(arrayMap2, 0);
            default:
                SortedMapWrapper treeMap = (SortedMapWrapper) this.map;
                return new SortedMapIterator(treeMap);
        }
    }

    @Override
    public final boolean remove(Object o) {
        switch (this.kind) {
            case 0:
                if (!(o instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) o;
                Object key = entry.getKey();
                IndexedMap arrayMap = (IndexedMap) this.map;
                int indexOf = arrayMap.indexOf(key);
                // Removal happens only when both the key and the value match. The same key holding
                // a different value leaves the map unchanged.
                if (indexOf == -1 || !ExternalPlayerLauncher.valuesEqual(arrayMap.values[indexOf], entry.getValue())) {
                    return false;
                }
                IndexedMap.removeAt(arrayMap, indexOf);
                return true;
            case 1:
                // For the key view, the result reports whether the key was found and removed.
                boolean z = false;
                IndexedMap arrayMap2 = (IndexedMap) this.map;
                int indexOf2 = arrayMap2.indexOf(o);
                if (indexOf2 != -1) {
                    z = true;
                    IndexedMap.removeAt(arrayMap2, indexOf2);
                }
                return z;
            default:
                Map.Entry entry2 = (Map.Entry) o;
                // The contains check ensures the key is removed only when its stored value matches
                // too.
                if (!contains(entry2)) {
                    return false;
                }
                this.map.remove(entry2.getKey());
                return true;
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                // Both IndexedMap kinds read the size field directly.
                return ((IndexedMap) this.map).size;
            case 1:
                return ((IndexedMap) this.map).size;
            default:
                return this.map.size();
        }
    }
}
