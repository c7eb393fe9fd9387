/*
 * Reuses the movie downloading tab with the opposite URL filter, so it lists episode downloads.
 */
package com.cymemex.player.Fragments;

import com.cymemex.player.fetch.fetch2.Download;

/** "Downloading" tab: episode downloads that Fetch has not finished yet. */
public class DownloadingSeriesFragment extends DownloadingMoviesFragment {

    // Any download that is not a movie is an episode (as the downloads hub counts them).
    @Override
    public boolean accepts(Download d) {
        // A download with a null URL also lands here.
        return !super.accepts(d);
    }
}
