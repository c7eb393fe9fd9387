/*
 * Continuation for SuspendingOperation: on resumption it stores the result, sets the sign bit of
 * label, and re-enters SuspendingOperation.execute with itself as the continuation.
 */
package unnamed;

public final class StateMachineContinuation extends BaseContinuation {

    Object result;

    int label;

    Object spilled0;

    Object spilled1;

    final SuspendingOperation outer;

    public StateMachineContinuation(SuspendingOperation outer, BaseContinuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendingOperation.execute(outer, null, null, this);
    }

}
