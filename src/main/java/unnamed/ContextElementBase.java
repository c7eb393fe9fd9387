/*
 * Abstract context element that stores the ElementKey it is given at construction.
 */
package unnamed;

/** A context element that carries its key (kotlin AbstractCoroutineContextElement). */
public abstract class ContextElementBase implements ContextElement {
    public final ElementKey key;

    public ContextElementBase(ElementKey key) {
        this.key = key;
    }
}
