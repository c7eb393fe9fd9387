package unnamed;

/** Undispatched completion (kotlinx UndispatchedCoroutine); J() = clearThreadContext. */
public abstract class D90 {
    public abstract boolean J();
}
