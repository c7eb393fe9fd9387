package unnamed;

// Coroutine continuation callback
public interface Continuation {
    CoroutineContext getContext();

    /**
     * obj carries the outcome delivered to the waiting code.
     */
    void resumeWith(Object obj);

}
