package unnamed;

/** A resumed value with its cancellation handler (kotlinx CompletedWithCancellation). */
public final class ig {
    public final Object a;
    public final Qv b;

    public ig(Object result, Qv onCancellation) {
        this.a = result;
        this.b = onCancellation;
    }
}
