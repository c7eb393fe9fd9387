package unnamed;

/** Settings a RetryPolicy is built from. */
public final class RetryConfig {
}
