/*
 * Wraps a Runnable so it can be handed around and run later.
 */
package unnamed;

/** A deferred state change: RetryPlayTask 6 applies it on the main thread. */
public final class StateHelper {
    public final Runnable change;

    public StateHelper(Runnable change) {
        this.change = change;
    }

    /**
     * Runs the change synchronously on the calling thread.
     */
    public static void apply(StateHelper helper) {
        helper.change.run();
    }
}
