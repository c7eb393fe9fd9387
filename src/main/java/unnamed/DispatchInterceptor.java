/*
 * Context element interface that adds lookup by key and removal by key.
 */
package unnamed;

/** The element that intercepts dispatch (kotlin ContinuationInterceptor). */
public interface DispatchInterceptor extends ContextElement {
    ExecutionContext minusKey(ElementKey key);

    ContextElement get(ElementKey key);
}
