package unnamed;

/** kotlinx updateUndispatchedCompletion: no UndispatchedCoroutine exists in this app, so none is found. */
public final class Hf0 {
    public static D90 Y(Sh continuation, hi context, Object oldState) {
        return null;
    }
}
