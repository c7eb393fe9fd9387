/*
 * Lists the movie downloads that the shared Fetch instance has not finished. On each resume it
 * asks AppState.fetchInstance for all downloads, and the callback passes them to show. show keeps
 * those with an unfinished status, a file path and an accepted URL, and shows them as plain text
 * rows. accepts is the one filter that a subclass overrides to reuse the rest for other downloads.
 */
package com.cymemex.player.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Download;
import com.cymemex.player.fetch.fetch2.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;

/** "Downloading" tab: movie downloads that Fetch has not finished yet. */
public class DownloadingMoviesFragment extends Fragment {

    public ListView listView;
    public TextView emptyView;

    // Movie downloads are told apart from episodes by their stream URL.
    public boolean accepts(Download d) {
        // A URL containing "/movie/12.mp4" is accepted; a null URL never is.
        return d.getUrl() != null && d.getUrl().contains("/movie/");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_downloading, container, false);
        listView = v.findViewById(R.id.lv_downloading);
        emptyView = v.findViewById(R.id.tv_downloading_empty);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no Fetch instance, the list stays as it was inflated.
        if (AppState.fetchInstance != null) {
            AppState.fetchInstance.getDownloads(downloads -> show((List<Download>) downloads));
        }
    }

    public final void show(List<Download> downloads) {
        // Skips the update when the fragment is no longer attached, since requireContext below
        // would then throw.
        if (!isAdded()) {
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        for (Download d : downloads) {
            Status s = d.getStatus();
            // Any other status, such as a finished one, leaves the download out.
            boolean active = s == Status.QUEUED || s == Status.DOWNLOADING || s == Status.PAUSED || s == Status.ADDED;
            if (active && d.getFile() != null && accepts(d)) {
                // The row text is the file name plus the lower-cased status, e.g. "film.mp4
                // (paused)".
                rows.add(new File(d.getFile()).getName() + " (" + s.name().toLowerCase() + ")");
            }
        }
        // A new adapter replaces the old one on every call, so rows never pile up.
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
