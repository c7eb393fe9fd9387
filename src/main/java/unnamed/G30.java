package unnamed;

/** Sparse array (SparseArrayCompat) compacted by AppUtils2.removeDeletedEntries: keys f, values g, size h, c = has deletions. */
public final class G30 {
    public boolean c;
    public int[] f;
    public Object[] g;
    public int h;
}
