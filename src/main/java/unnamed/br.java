package unnamed;

/**
 * Per-thread unconfined event loop (kotlinx EventLoop): g counts users, with unconfined users in
 * the upper 32 bits; i queues tasks resumed while the loop runs.
 */
public final class br {
    public long g;
    public I6 i;

    public final void v0(boolean unconfined) {
        g += unconfined ? 4294967296L : 1L;
    }

    public final void t0(boolean unconfined) {
        g -= unconfined ? 4294967296L : 1L;
    }

    /** Runs one queued task; false when the queue is empty. */
    public final boolean x0() {
        Runnable task = i == null ? null : i.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
