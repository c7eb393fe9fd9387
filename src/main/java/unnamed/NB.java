/*
 * Static null guards that throw NullPointerException when the value is null, each with its own
 * message: one names the expression, one names the parameter, and the last has no message at all.
 */
package unnamed;

/** Null checks of the Kotlin library copies in AppUtils2 (Intrinsics). */
public final class NB {
    /** checkNotNullExpressionValue. */
    public static void l(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    /** checkNotNullParameter. */
    public static void m(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    /** checkNotNull. */
    public static void j(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
