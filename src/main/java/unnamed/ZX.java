package unnamed;

/** Result helpers (kotlin Result) of the AppUtils2 library copy. */
public final class ZX {
    /** The failure of a result, or null for a success. */
    public static Throwable a(Object result) {
        return result instanceof hg ? ((hg) result).a : null;
    }
}
