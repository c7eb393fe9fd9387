/*
 * One action run under a guard, which returns its result as an Object.
 */
package unnamed;

/** Stands for transport-runtime's SynchronizationGuard.CriticalSection (copied internals). */
public interface GuardedAction {
    Object flushPendingEvents();
}
