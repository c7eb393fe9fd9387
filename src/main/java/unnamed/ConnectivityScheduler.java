/*
 * Abstract holder of an executor, a work store, a context and a result callback. Its one abstract
 * method dispatches a scheduled work item for a given attempt number.
 */
package unnamed;

import android.content.Context;

/** Stands for transport-runtime's Uploader (copied internals): only what the copies call. */
public abstract class ConnectivityScheduler {

    /** Stands for transport-runtime's WorkScheduler. */
    public interface ResultCallback {
        void onResult(ScheduledWork work, int attempt, boolean force);
    }

    public TaskExecutor executor;
    public WorkStore store;
    public Context context;
    public ResultCallback callback;

    public abstract void dispatch(ScheduledWork work, int attempt);
}
