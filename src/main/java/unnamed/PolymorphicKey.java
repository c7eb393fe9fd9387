/*
 * Pairs a base key with a DispatcherCast. tryCast hands the element straight to that cast, so its
 * result is exactly what DispatcherCast.cast returns for it.
 */
package unnamed;

/** A key that also matches subtypes of its base key's element (kotlin AbstractCoroutineContextKey). */
public final class PolymorphicKey implements ElementKey {
    public final ElementKey baseKey;
    public final DispatcherCast safeCast;

    public PolymorphicKey(ElementKey baseKey, DispatcherCast safeCast) {
        this.baseKey = baseKey;
        this.safeCast = safeCast;
    }

    /** The element as this key's type, or null if it is not one. */
    public final ContextElement tryCast(ContextElement element) {
        return safeCast.cast(element);
    }
}
