/*
 * Marks a failure by wrapping it in CompletedExceptionally; exceptionOrNull returns null for any
 * other value, including null, so every other value counts as a success.
 */
package unnamed;

/** Result helpers (kotlin Result, createFailure) of the AppUtils2 library copy. */
public final class Results {
    /** A failed result carrying the exception. */
    public static Object createFailure(Throwable exception) {
        return new CompletedExceptionally(exception, false);
    }

    /** The failure of a result, or null for a success. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof CompletedExceptionally ? ((CompletedExceptionally) result).cause : null;
    }
}
