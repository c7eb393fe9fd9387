/*
 * A coroutine dispatcher whose dispatch always throws. The static state field has no logic in this
 * class.
 */
package unnamed;

/** The dispatcher that never dispatches (kotlinx Dispatchers.Unconfined). */
public final class UnconfinedDispatcher extends CoroutineDispatcher {
    public static int state;

    @Override
    public final void dispatch(ExecutionContext context, Runnable block) {
        // As in kotlinx: isDispatchNeeded is false, so only a misuse reaches here.
        throw new UnsupportedOperationException("Unconfined dispatcher does not dispatch");
    }
}
