/*
 * Static helper whose updateUndispatchedCompletion ignores all its arguments and always returns
 * null.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** kotlinx updateUndispatchedCompletion: no UndispatchedCoroutine exists in this app, so none is found. */
public final class CoroutineContexts {
    /**
     * Callers must accept null here on every call.
     */
    public static UndispatchedCoroutine updateUndispatchedCompletion(Continuation<?> continuation, CoroutineContext context, Object oldState) {
        return null;
    }
}
