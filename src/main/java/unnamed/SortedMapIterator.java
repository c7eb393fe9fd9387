/*
 * Thin wrapper over the TreeMap entry iterator, so entries come in ascending key order and remove
 * deletes from the backing map.
 */
package unnamed;

import java.util.Iterator;

/** Iterates a SortedMapWrapper's entries in key order. */
public final class SortedMapIterator implements Iterator {
    private final Iterator delegate;

    public SortedMapIterator(SortedMapWrapper map) {
        this.delegate = map.entries.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
