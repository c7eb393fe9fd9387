/*
 * Wraps a Runnable that waits for a confirmation; run passes this action to a new RetryPlayTask
 * with code 5 and runs it directly on the calling thread.
 */
package unnamed;

/**
 * An action that waits for a confirmation (a dialog's Yes). {@link #run()} runs it once and
 * clears it; confirmation callbacks extend this class.
 */
public class PendingAction implements Runnable {
    public Runnable pendingRunnable;

    public PendingAction(Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
    }

    @Override
    public void run() {
        new RetryPlayTask(5, this).run();
    }
}
