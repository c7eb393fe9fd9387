/*
 * One class serves both Fetch outcomes; the toast it shows depends only on code, not on the result
 * passed in.
 */
package unnamed;

import android.widget.Toast;

import com.cymemex.player.Activities.SeasonActivity;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Func;

// Fetch answers for an episode download of the season screen: 0 queued, 1 error.
public final class SeasonDownloadCallback implements Func {
    public final SeasonActivity activity;
    public final int code;

    public SeasonDownloadCallback(SeasonActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void call(Object result) {
        // No toast is shown once the activity is finishing, since its window is going away.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, code == 0 ? R.string.download_started : R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
