/*
 * Declares one operation that clears the thread context and returns a boolean.
 */
package unnamed;

/** Undispatched completion (kotlinx UndispatchedCoroutine). */
public abstract class UndispatchedCoroutine {
    public abstract boolean clearThreadContext();
}
