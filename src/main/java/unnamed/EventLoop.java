/*
 * Tracks how many users share the loop in one long, and runs queued unconfined tasks one per call.
 */
package unnamed;

/**
 * Per-thread unconfined event loop (kotlinx EventLoop): useCount counts users, with unconfined
 * users in the upper 32 bits; unconfinedQueue queues tasks resumed while the loop runs.
 */
public final class EventLoop {
    public long useCount;
    public ArrayQueue unconfinedQueue;

    public final void incrementUseCount(boolean unconfined) {
        // Adding 2^32 only touches the upper half: one unconfined user and three plain users give
        // 4294967299.
        useCount += unconfined ? 4294967296L : 1L;
    }

    public final void decrementUseCount(boolean unconfined) {
        useCount -= unconfined ? 4294967296L : 1L;
    }

    /** Runs one queued task; false when the queue is empty. */
    public final boolean processUnconfinedEvent() {
        // A queue that was never created counts as empty.
        Runnable task = unconfinedQueue == null ? null : unconfinedQueue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
