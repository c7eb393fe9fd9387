/*
 * Two static helpers: one sets a progress interval on a Fetch configuration builder and builds it,
 * the other joins three strings.
 */
package unnamed;

import com.cymemex.player.fetch.fetch2.FetchConfiguration;

/** Finishes a Fetch configuration with the progress reporting interval (ms). */
public final class FetchConfigFactory {
    public static FetchConfiguration build(FetchConfiguration.Builder builder, long progressIntervalMs) {
        // Builds right away, so all other builder settings must be made before this call.
        return builder.setProgressReportingInterval(progressIntervalMs).build();
    }

    /** Plain concatenation (a Kotlin string-template helper in the minified build). */
    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}
