/*
 * Subclasses decide for each throwable in shouldRetry; config is set once by the constructor and
 * is final.
 */
package unnamed;

/** Decides whether a failed request is tried again. */
public abstract class RetryPolicy {
    public final RetryConfig config;

    public RetryPolicy(RetryConfig config) {
        this.config = config;
    }

    public abstract boolean shouldRetry(Throwable th);
}
