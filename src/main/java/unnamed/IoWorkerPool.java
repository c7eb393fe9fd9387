/*
 * Worker pool for I/O work; it only passes the parallelism on to WorkerPool.
 */
package unnamed;

/** The I/O worker pool (ThreadPools.ioPool). */
public final class IoWorkerPool extends WorkerPool {
    public IoWorkerPool(int parallelism) {
        super(parallelism);
    }
}
