/*
 * Static helpers for stream HTTP answers: a test for codes worth retrying, and a header dump as
 * one string.
 */
package unnamed;

import java.util.List;
import java.util.Map;

// HTTP answers of a stream source: which codes are worth a quiet retry, and headers for messages.
public final class HttpResponseUtil {

    /** Timeouts, rate limits and server errors are often passing while a live stream warms up. */
    public static boolean isRetryableCode(int code) {
        // For example, 404 is not retried, while 408, 429 and 503 are.
        return code == 408 || code == 429 || (code >= 500 && code <= 599);
    }

    /** One "Name: values" line per header (the status line has no name), or null if none. */
    public static String describeHeaders(Map<String, List<String>> headers) {
        // Null and empty maps both give null, not an empty string.
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            if (e.getKey() != null) {
                sb.append(e.getKey()).append(": ");
            }
            // Values are joined with ", ", so two Accept values give "Accept: a, b". A null list
            // prints an empty value.
            sb.append(e.getValue() == null ? "" : String.join(", ", e.getValue()));
        }
        return sb.toString();
    }
}
