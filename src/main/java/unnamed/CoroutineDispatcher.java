/*
 * Base for dispatchers stored as an element of an ExecutionContext under AppComponent.key.
 * Subclasses supply dispatch, and the element answers lookups and removals both by that key and by
 * polymorphic keys derived from it.
 */
package unnamed;

public abstract class CoroutineDispatcher extends ContextElementBase implements DispatchInterceptor {

    /**
     * Lets subtype-specific keys based on AppComponent.key find this dispatcher through
     * DispatcherCast.
     */
    public static final PolymorphicKey Key = new PolymorphicKey(AppComponent.key, DispatcherCast.INSTANCE);

    public CoroutineDispatcher() {
        super(AppComponent.key);
    }

    public abstract void dispatch(ExecutionContext context, Runnable block);

    /**
     * Removing by the plain key leaves the empty context, as does removing by a polymorphic key
     * tied to this element's key whose cast accepts this instance; any other key returns this
     * element unchanged.
     */
    @Override
    public final ExecutionContext minusKey(ElementKey key) {
        DocumentUriUtils.checkNotNull(key, "key");
        if (key instanceof PolymorphicKey) {
            PolymorphicKey polymorphicKey = (PolymorphicKey) key;
            ElementKey outerKey = this.key;
            if (outerKey == polymorphicKey || polymorphicKey.baseKey == outerKey) {
                if (polymorphicKey.tryCast(this) != null) {
                    return EmptyExecutionContext.INSTANCE;
                }
            }
        }
        else if (AppComponent.key == key) {
            return EmptyExecutionContext.INSTANCE;
        }
        return this;
    }

    /**
     * Mirrors minusKey: the plain key yields this, a matching polymorphic key yields its cast
     * result, and everything else yields null.
     */
    @Override
    public final ContextElement get(ElementKey key) {
        DocumentUriUtils.checkNotNull(key, "key");
        if (key instanceof PolymorphicKey) {
            PolymorphicKey polymorphicKey = (PolymorphicKey) key;
            ElementKey outerKey = this.key;
            if (outerKey == polymorphicKey || polymorphicKey.baseKey == outerKey) {
                ContextElement element = polymorphicKey.tryCast(this);
                if (element instanceof ContextElement) {
                    return element;
                }

            }

        } else {
            if (AppComponent.key == key) {
                return this;
            }

        }

        return null;
    }

    /**
     * Returns false only for UnconfinedDispatcher instances.
     */
    public boolean isDispatchNeeded() {
        return !(this instanceof UnconfinedDispatcher);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + LibraryHelpers.hexAddress(this);
    }


}
