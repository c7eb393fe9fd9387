/*
 * Parallel key and value arrays, with a used-slot count and a pending-compaction flag.
 */
package unnamed;

/** Sparse array (SparseArrayCompat) compacted by AppUtils2.removeDeletedEntries. */
public final class SparseArrayData {
    public boolean garbage;
    public int[] keys;
    public Object[] values;
    public int size;
}
