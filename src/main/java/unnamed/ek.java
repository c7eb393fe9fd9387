package unnamed;

/** Result factory (kotlin createFailure) of the AppUtils2 library copy. */
public final class ek {
    public static Object z(Throwable exception) {
        return new hg(exception, false);
    }
}
