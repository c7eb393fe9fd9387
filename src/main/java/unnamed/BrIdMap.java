/*
 * Holds one static entry, id 0 mapped to the name "_all", filled when the class loads.
 */
package unnamed;

import android.util.SparseArray;

/** Binding-resource id to name table, as the data-binding compiler generates it. */
public final class BrIdMap {
    public static final SparseArray<String> map = new SparseArray<>(1);

    static {
        map.put(0, "_all");
    }
}
