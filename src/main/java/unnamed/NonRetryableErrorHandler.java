/*
 * Retry policy that refuses every throwable: shouldRetry returns false without inspecting it.
 */
package unnamed;

public final class NonRetryableErrorHandler extends RetryPolicy {
    public NonRetryableErrorHandler(RetryConfig retryConfig) {
        super(retryConfig);
    }

    @Override
    public final boolean shouldRetry(Throwable th) {
        return false;
    }
}
