/*
 * When run, only step 2 acts: it casts first to Application and second to RecreateCallbacks, then
 * unregisters that listener. flag is not read in run.
 */
package unnamed;

import android.app.Application;

/** The two steps RetryPlayTask case 1 posts around a relaunch; step 2 unregisters the callbacks registered before it. */
public final class RecreateStep implements Runnable {
    public final Object first;
    public final Object second;
    public final int step;
    public final boolean flag;

    public RecreateStep(Object first, Object second, int step, boolean flag) {
        this.first = first;
        this.second = second;
        this.step = step;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // If the objects are passed in the wrong order, the casts throw ClassCastException.
        if (step == 2) {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
        }
    }
}
