/*
 * Abstract continuation that is also a Runnable. It carries the wrapped continuation, its
 * dispatcher, the pending state, the resume mode and countOrElement. Subclasses supply
 * cancellation and fatal-failure handling.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** Dispatched continuation (kotlinx DispatchedContinuation) of the AppUtils2 library copy. */
public abstract class DispatchedContinuation implements Continuation<Object>, Runnable {
    public Continuation<Object> continuation;
    public ResumeDispatcher dispatcher;
    public Object state;
    public int resumeMode;
    public Object countOrElement;

    /** Cancels the pending state with the cause. */
    public abstract void cancelCompletedResult(Object state, Throwable cause);

    /** Reports a fatal failure of the resumed code. */
    public abstract void handleFatalException(Throwable exception, Throwable finallyException);
}
