/*
 * Unchecked, so it can leave methods without a throws clause while keeping its message and cause.
 */
package unnamed;

/** Stands for transport-runtime's SynchronizationException (copied internals). */
public final class SchedulerException extends RuntimeException {
    public SchedulerException(String message, Throwable cause) {
        super(message, cause);
    }
}
