/*
 * Two abstract hooks: whether a block needs dispatching, and how to run it within a coroutine
 * context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Coroutine dispatcher (kotlinx CoroutineDispatcher) as the AppUtils2 library copy sees it. */
public abstract class ResumeDispatcher {
    public abstract boolean isDispatchNeeded();

    public abstract void dispatch(CoroutineContext context, Runnable block);
}
