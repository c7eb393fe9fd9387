/*
 * Declares cleanUp, which returns an int result.
 */
package unnamed;

/** Stands for transport-runtime's EventStore (copied internals). */
public interface WorkStore {
    int cleanUp();
}
