package unnamed;

/** A failed result (kotlinx CompletedExceptionally); a = the failure. */
public final class hg {
    public final Throwable a;

    public hg(Throwable cause, boolean handled) {
        this.a = cause;
    }
}
