/*
 * Walks an IndexedMap's parallel arrays by index. next advances a cursor and returns the key for
 * kind 0, or a new entry built from both arrays for any other kind. remove deletes the slot last
 * returned through IndexedMap.removeAt and steps the cursor back.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates an IndexedMap: kind 1 gives entries, kind 0 keys. */
public final class IndexedIterator implements Iterator {
    public final IndexedMap map;
    public final int kind;
    private int next;
    /**
     * Slot last returned, or -1 before any next or right after a remove.
     */
    private int last = -1;

    public IndexedIterator(IndexedMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return next < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = next++;
        if (kind == 0) {
            return map.keys[last];
        }
        return new AbstractMap.SimpleEntry(map.keys[last], map.values[last]);
    }

    @Override
    public void remove() {
        if (last == -1) {
            throw new IllegalStateException();
        }
        IndexedMap.removeAt(map, last);
        // Later entries have shifted down one, so the cursor goes back. For example, after next
        // returned slot 2, slot 3 moves into 2 and is returned next.
        next = last;
        // Reset so that a second remove without a next between them throws.
        last = -1;
    }
}
