package unnamed;

import android.view.View;
import android.widget.Toast;

import com.cymemex.player.Activities.MovieDetailActivity;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Func;

// Fetch answers for a movie download of the detail screen: 1 queued, 2 error.
public final class MovieDetailDownloadCallback implements Func {
    public final MovieDetailActivity activity;
    public final int code;

    public MovieDetailDownloadCallback(MovieDetailActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void call(Object result) {
        activity.downloadProgress.setVisibility(View.GONE);
        if (!activity.isFinishing()) {
            Toast.makeText(activity, code == 1 ? R.string.download_started : R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
