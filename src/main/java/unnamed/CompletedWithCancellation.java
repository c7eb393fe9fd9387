/*
 * Immutable pair of a result value and the handler to run if that result is cancelled.
 */
package unnamed;

/** A resumed value with its cancellation handler (kotlinx CompletedWithCancellation). */
public final class CompletedWithCancellation {
    public final Object result;
    public final CancellationHandler onCancellation;

    public CompletedWithCancellation(Object result, CancellationHandler onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }
}
