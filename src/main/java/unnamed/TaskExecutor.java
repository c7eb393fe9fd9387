package unnamed;

/** Stands for transport-runtime's SynchronizationGuard (copied internals). */
public interface TaskExecutor {
    Object submit(GuardedAction action);
}
