/*
 * Small string-building helpers.
 */
package unnamed;

/** String building helpers. */
public final class SqlUtils {
    private SqlUtils() {
    }

    /** prefix followed by the value, e.g. an error message ending in the number. */
    public static String withPrefix(long value, String prefix) {
        // Example: withPrefix(42, "id ") gives "id 42".
        return prefix + value;
    }

    public static StringBuilder wrap(String first, String second) {
        // Returns the builder so callers can keep appending.
        return new StringBuilder().append(first).append(second);
    }
}
