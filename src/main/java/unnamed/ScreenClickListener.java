/*
 * Handles every click of the three-box multi-screen in one class, chosen by code. Layout cards
 * save a layout name under the "screen" preference and close the selector. The cancel image closes
 * the selector and finishes the activity. A box click reloads a box that has no player, or
 * otherwise gives that box's player the sound. Box codes map out of order, so each code, its
 * player and its box name must change together.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cymemex.player.Activities.MultiScreenThreeActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;

// Clicks on the three-box multi-screen: 0-5 layout cards of the selector, 6 its cancel image,
// 7/8/9 the video boxes 1/3/2.
public final class ScreenClickListener implements View.OnClickListener {
    // Layout names as the settings screen reads them from the "screen" preference.
    static final String[] LAYOUTS = {"defalut", "screen1", "screen2", "screen3", "screen4", "screen5"};

    public final MultiScreenThreeActivity activity;
    public final int code;

    public ScreenClickListener(MultiScreenThreeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    static void saveLayout(Context context, int card) {
        // card indexes LAYOUTS directly, so it must be 0 to 5; card 2, for example, stores
        // "screen2".
        PlayerSettings.getInstance(context).prefs.edit().putString("screen", LAYOUTS[card]).apply();
    }

    // The clicked box plays its sound; the others are muted.
    static void focusAudio(SimpleExoPlayer selected, SimpleExoPlayer other1, SimpleExoPlayer other2) {
        // Volume 1f is full and 0f is silent; null players among the others are skipped, but
        // selected must not be null.
        selected.setVolume(1f);
        if (other1 != null) other1.setVolume(0f);
        if (other2 != null) other2.setVolume(0f);
    }

    @Override
    public final void onClick(View v) {
        MultiScreenThreeActivity a = activity;
        switch (code) {
            case 0: case 1: case 2: case 3: case 4: case 5:
                saveLayout(a, code);
                a.screenDialog.dismiss();
                break;
            case 6:
                a.screenDialog.dismiss();
                a.finish();
                break;
            case 7:
                // When box 1 has no player, reloadScreen is called with "box1" instead of moving
                // the audio.
                if (a.player1 == null) MultiScreenThreeActivity.reloadScreen(a, "box1");
                else focusAudio(a.player1, a.player2, a.player3);
                break;
            case 8:
                if (a.player3 == null) MultiScreenThreeActivity.reloadScreen(a, "box3");
                else focusAudio(a.player3, a.player1, a.player2);
                break;
            case 9:
                if (a.player2 == null) MultiScreenThreeActivity.reloadScreen(a, "box2");
                else focusAudio(a.player2, a.player1, a.player3);
                break;
            default:
                break;
        }
    }
}
