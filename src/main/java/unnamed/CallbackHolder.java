/*
 * Pairs two untyped objects, fixed at construction, so that a single value can carry both.
 */
package unnamed;

/** Channel picker state: target gets the picked stream id, payload is the picker dialog. */
public final class CallbackHolder {
    public final Object target;
    public final Object payload;

    public CallbackHolder(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }
}
