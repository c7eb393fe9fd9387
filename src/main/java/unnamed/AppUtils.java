/*
 * Stateless static helpers: StringBuilder appends that return the builder or its text, plain
 * concatenation, a mapping from refusal reason to ordinal, null-safe field text, and the last step
 * of building a Fetch configuration.
 */
package unnamed;

import android.widget.EditText;

import com.cymemex.player.fetch.fetch2.FetchConfiguration;

/** Small string and setup helpers shared by the screens. */
public final class AppUtils {
    private AppUtils() {
    }

    public static StringBuilder appendAll(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d);
    }

    public static String appendAndToString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String join(String a, String b) {
        return a + b;
    }

    /** Login refusal reason (1 NONE .. 6 ACCOUNT_INACTIVE) to its 0-based ordinal; -1 if unknown. */
    public static int ordinalOf(int reason) {
        // For example, reason 1 gives 0 and 6 gives 5; 0, 7 or negative values give -1.
        return reason >= 1 && reason <= 6 ? reason - 1 : -1;
    }

    /** Text of a field, never null. */
    public static String textOf(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /** Finishes the shared Fetch setup: progress reported every progressIntervalMs. */
    public static FetchConfiguration buildFetchConfiguration(FetchConfiguration.Builder builder, long progressIntervalMs) {
        // Sets the interval on the caller's builder and then builds, so settings made on the
        // builder earlier carry over.
        return builder.setProgressReportingInterval(progressIntervalMs).build();
    }
}
