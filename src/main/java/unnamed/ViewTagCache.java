/*
 * Holds a static, raw-typed WeakHashMap. Its keys are held weakly, so an entry disappears once its
 * key is otherwise unreachable.
 */
package unnamed;

import java.util.WeakHashMap;

/** Views kept weakly for ViewCompat (androidx ViewCompat.sViewPropertyAnimatorMap). */
public final class ViewTagCache {
    public static WeakHashMap viewMap;

    private ViewTagCache() {
    }
}
