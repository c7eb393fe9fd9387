/*
 * Holds the player's stored brightness step and applies a level directly to the activity's window.
 */
package unnamed;

import android.view.WindowManager;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;

/** Window brightness of the player; brightness is the stored step (-1 = not set). */
public final class BrightnessController {
    public final int type;
    public int brightness = -1;
    public PlayerActivity activity;

    public BrightnessController(int type) {
        this.type = type;
    }

    /** level 0..1 of the window's screenBrightness. */
    public final void setBrightness(float level) {
        // activity must be assigned before this is called, because the constructor does not set
        // it.
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.screenBrightness = level;
        this.activity.getWindow().setAttributes(lp);
    }
}
