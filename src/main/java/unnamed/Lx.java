package unnamed;

/** Context key of the Job element (kotlinx Job.Key). */
public final class Lx {
    public static final Object m = new Object();
}
