package unnamed;

/** Coroutine dispatcher (kotlinx CoroutineDispatcher): s0 = isDispatchNeeded, r0 = dispatch. */
public abstract class li {
    public abstract boolean s0();

    public abstract void r0(hi context, Runnable block);
}
