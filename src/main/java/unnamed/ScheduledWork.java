package unnamed;

/** Stands for transport-runtime's TransportContext as the scheduler's work item (copied internals). */
public abstract class ScheduledWork {
    /** Run by RetryPlayTask's default branch. */
    public abstract void perform();
}
