package unnamed;

import java.util.WeakHashMap;

/** ViewCompat's static view map, read (unused) by the AppUtils2 library copies. */
public final class Ib0 {
    public static final WeakHashMap a = new WeakHashMap();
}
