package unnamed;

// Coroutine continuation callback
public interface Continuation {
    ExecutionContext getContext();

    /**
     * result carries the outcome delivered to the waiting code.
     */
    void resumeWith(Object result);

}
