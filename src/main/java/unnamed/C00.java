package unnamed;

/**
 * Thread-context elements (kotlinx ThreadContextKt). No element of this app changes thread
 * state, so P gives the no-elements marker e and I has nothing to restore.
 */
public final class C00 {
    public static final Object e = new Object();

    public static Object P(hi context, Object countOrElement) {
        return e;
    }

    public static void I(hi context, Object oldState) {
    }
}
