/*
 * Singleton cast: returns the element unchanged when it is a CoroutineDispatcher, else null.
 */
package unnamed;

/** The safe cast of CoroutineDispatcher.Key: an element that is a dispatcher, else null. */
public final class DispatcherCast {
    public static final DispatcherCast INSTANCE = new DispatcherCast();

    public final ContextElement cast(ContextElement element) {
        return element instanceof CoroutineDispatcher ? element : null;
    }
}
