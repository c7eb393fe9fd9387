package unnamed;

/** String building used by SQL and labels. */
public final class StringHelper {

    /** text followed by value, e.g. ("id=", 42) gives "id=42". */
    public static String concat(int value, String text) {
        return text + value;
    }
}
