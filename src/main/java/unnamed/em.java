package unnamed;

/**
 * Dispatched continuation (kotlinx DispatchedContinuation): i the wrapped continuation, h its
 * dispatcher, j the pending state, g the resume mode, k the thread-context count.
 */
public abstract class em implements Sh, Runnable {
    public Sh i;
    public li h;
    public Object j;
    public int g;
    public Object k;

    /** Cancels the pending state with the cause. */
    public abstract void d(Object state, Throwable cause);

    /** Reports a fatal failure of the resumed code. */
    public abstract void i(Throwable exception, Throwable finallyException);
}
