/*
 * Picks an action from the target's type and the code. Every case that reaches the end of onClick
 * finishes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cymemex.player.Activities.AccountInfoActivity;
import com.cymemex.player.Activities.LoginUsernamePasswordActivity;
import com.cymemex.player.Activities.MainActivity;
import com.cymemex.player.Activities.RecordingActivity;

/**
 * Clicks on the account and recording screens. The two screens number their buttons differently,
 * so the target's type is checked first. AccountInfoActivity: 0 logout, 1 back, 4 logo.
 * RecordingActivity: 0 logo, 1 change the recording folder.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int code;

    public ViewClickListener(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        // RecordingActivity's code 1 shows the folder chooser and returns, so the screen stays
        // open.
        if (target instanceof RecordingActivity && code == 1) {
            RecordingActivity activity = (RecordingActivity) target;
            activity.directoryChooser.show(activity.getFragmentManager(), null);
            return;
        }
        // Logout clears only the logged-in flag, then opens the start screen, and returns without
        // reaching the finish call.
        if (target instanceof AccountInfoActivity && code == 0) {
            AccountInfoActivity activity = (AccountInfoActivity) target;
            // Signing out keeps the saved account list; the start screen offers it.
            PreferencesHolder.getInstance(activity).setLoggedIn(false);
            LoginUsernamePasswordActivity.openStartScreen(activity);
            return;
        }
        // Code 4 is not type-checked, so any Activity target with code 4 starts MainActivity. With
        // clear-top and single-top together, an existing main screen is brought forward and the
        // screens above it are cleared, rather than a new copy being stacked. RecordingActivity's
        // logo (code 0) and AccountInfoActivity's back (code 1) skip this step and only finish.
        if (code == 4) { // AccountInfoActivity logo
            // The logo leads home, also when the screen was opened from Settings.
            ((Activity) target).startActivity(new Intent((Activity) target, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Back and logo leave the screen.
        ((Activity) target).finish();
    }
}
