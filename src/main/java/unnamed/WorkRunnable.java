/*
 * A guarded action that reports a scheduled work's outcome to the scheduler's callback, passing
 * the next attempt number and false.
 */
package unnamed;

/** Guarded actions of the copied transport-runtime Uploader; kind picks the branch. */
public final class WorkRunnable implements GuardedAction {

    public final ConnectivityScheduler scheduler;
    public final ScheduledWork work;
    public final int attempt;
    public final int kind;

    public WorkRunnable(ConnectivityScheduler scheduler, ScheduledWork work, int attempt, int kind) {
        this.scheduler = scheduler;
        this.work = work;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public final Object flushPendingEvents() {
        switch (kind) {
            // Offline: schedule the next attempt.
            case 4:
            default:
                // Adding 1 counts the next try: attempt 2 reports 3. The method always returns
                // null.
                scheduler.callback.onResult(work, attempt + 1, false);
                return null;
        }
    }
}
