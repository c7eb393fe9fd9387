/*
 * Posted as the final preload step, it opens the main screen only if the splash activity is not
 * already finishing, so a closed splash launches nothing.
 */
package unnamed;

import com.cymemex.player.Activities.SplashActivity;

/** Last step of the splash preload: opens the main screen once every batch has loaded. */
public final class SplashData implements Runnable {
    public final SplashActivity activity;

    public SplashData(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.openMainScreen();
        }
    }
}
