/*
 * Wraps any Throwable as the cause of an unchecked exception.
 */
package unnamed;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable cause){
        super(cause);
    }
}
