/*
 * Immutable holder of the throwable behind a failed result.
 */
package unnamed;

/** A failed result (kotlinx CompletedExceptionally). */
public final class CompletedExceptionally {
    public final Throwable cause;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
    }
}
