/*
 * Records only the parallelism it was created with; it starts no threads itself.
 */
package unnamed;

/** A worker pool of the given parallelism (ThreadPools.defaultPool). */
public class WorkerPool {
    public final int parallelism;

    public WorkerPool(int parallelism) {
        this.parallelism = parallelism;
    }
}
