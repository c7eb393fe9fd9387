/*
 * Holds two static shared pools, both created with argument 2.
 */
package unnamed;

public abstract class ThreadPools {
        public static final WorkerPool defaultPool = new WorkerPool(2);
        public static final IoWorkerPool ioPool = new IoWorkerPool(2);
}
