/*
 * Implements every ActivityLifecycleCallbacks method as a no-op, so registering it changes no
 * behaviour by itself. RecreateStep step 2 later unregisters this same instance from the
 * Application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Stands for ActivityRecreator's LifecycleCheckCallbacks (copied internals): registered around a relaunch. */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity a is whichever activity the framework reports, not necessarily the stored one.
     */
    @Override
    public final void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity a) {
    }

    @Override
    public final void onActivityResumed(Activity a) {
    }

    @Override
    public final void onActivityPaused(Activity a) {
    }

    @Override
    public final void onActivityStopped(Activity a) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity a) {
    }
}
