/*
 * Fetch result handler for a latest-movies download. Each call hides the progress view and, while
 * the fragment is still added, shows a toast: code 0 means started, any other code means failed.
 */
package unnamed;

import android.widget.Toast;

import com.cymemex.player.Fragments.LatestMoviesFragment;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Func;

// Fetch answers for a latest-movies download: 0 queued, 1 error.
public final class LatestMoviesDownloadCallback implements Func {
    public final LatestMoviesFragment fragment;
    public final int code;

    public LatestMoviesDownloadCallback(LatestMoviesFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void call(Object result) {
        // The progress view is hidden before the isAdded check, so it goes away even when no toast
        // can be shown.
        fragment.downloadProgress.setVisibility(android.view.View.GONE);
        // requireContext throws for a detached fragment, so the toast is skipped in that case.
        if (!fragment.isAdded()) {
            return;
        }
        Toast.makeText(fragment.requireContext(), code == 0 ? R.string.download_started : R.string.download_failed,
                Toast.LENGTH_SHORT).show();
    }
}
