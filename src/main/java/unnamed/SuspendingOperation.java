package unnamed;

/** A suspend operation; StateMachineContinuation re-enters it through the static form. */
public interface SuspendingOperation {
    Object execute(Object first, Object second, BaseContinuation continuation);

    static Object execute(SuspendingOperation operation, Object first, Object second, BaseContinuation continuation) {
        return operation.execute(first, second, continuation);
    }
}
