/*
 * Stores a map as two arrays indexed together, where keys[i] maps to values[i] and only the first
 * size slots are used. Lookups scan linearly with ExternalPlayerLauncher.valuesEqual. put
 * overwrites in place or appends at the end, doubling both arrays when they are full, and removal
 * shifts later entries down, so insertion order is kept.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Set;

/** A map kept in two parallel arrays in insertion order (kotlin MapBuilder); MapView gives its views. */
public final class IndexedMap extends AbstractMap {
    /**
     * Room for four entries at the start; the fifth new key grows both arrays to eight.
     */
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int size;

    public final int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (ExternalPlayerLauncher.valuesEqual(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final boolean containsKey(Object key) {
        return indexOf(key) != -1;
    }

    @Override
    public final Object get(Object key) {
        int i = indexOf(key);
        // Null both for a missing key and for a stored null value; containsKey tells them apart.
        return i == -1 ? null : values[i];
    }

    @Override
    public final Object put(Object key, Object value) {
        int i = indexOf(key);
        // For an existing key the value is replaced in place and the old one returned, so order
        // and size stay the same.
        if (i != -1) {
            Object old = values[i];
            values[i] = value;
            return old;
        }
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size] = value;
        size++;
        return null;
    }

    @Override
    public final void clear() {
        // Used slots are nulled so old keys and values are no longer referenced; the arrays keep
        // their capacity.
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(values, 0, size, null);
        size = 0;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final Set entrySet() {
        return new MapView(this, 0);
    }

    /** Removes the entry at index, moving later entries down. */
    public static void removeAt(IndexedMap map, int index) {
        // Count of entries after index. With size 5 and index 1, tail is 3, so slots 2 to 4 move
        // to 1 to 3 and slot 4 is cleared; index must be below size.
        int tail = map.size - index - 1;
        System.arraycopy(map.keys, index + 1, map.keys, index, tail);
        System.arraycopy(map.values, index + 1, map.values, index, tail);
        map.size--;
        map.keys[map.size] = null;
        map.values[map.size] = null;
    }
}
