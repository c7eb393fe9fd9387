package unnamed;

/** Continuation (kotlin Continuation) of the AppUtils2 library copy. */
public interface Sh {
    hi getContext();

    void resumeWith(Object result);
}
