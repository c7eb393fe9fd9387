package unnamed;

/** Stands for transport-runtime's SynchronizationGuard run one section at a time (copied internals). */
public abstract class SerialTaskExecutor implements TaskExecutor {
}
