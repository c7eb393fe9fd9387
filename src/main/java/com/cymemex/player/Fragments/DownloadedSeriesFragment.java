/*
 * Shows the finished series downloads the same way as the movie tab. onCreateView wires the shared
 * fragment_downloaded layout and sets the adapter's fragment. Each onResume calls reloadDownloads,
 * which starts a kind 2 MultiTaskRunnable on a new thread with this fragment, the application
 * context, an empty set and the next generation number. Unlike the movie tab, it keeps no
 * reference to the map given to its adapter.
 */
package com.cymemex.player.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.R;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.DownloadsAdapter;
import unnamed.MultiTaskRunnable;

/** "Downloaded" tab of the series downloads: finished episodes grouped by series. */
public class DownloadedSeriesFragment extends Fragment {

    // Bumped by each reload, so a slower earlier scan can't overwrite a newer one.
    public int loadGeneration;
    /**
     * The map is created inline, and only the adapter holds it.
     */
    public final DownloadsAdapter adapter = new DownloadsAdapter(new HashMap<>());
    public View emptyView;
    public RecyclerView recyclerView;
    public View headerView;
    public TextView headerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_downloaded, container, false);
        // Set before the adapter is attached below.
        adapter.fragment = this;
        emptyView = v.findViewById(R.id.tv_downloaded_empty);
        recyclerView = v.findViewById(R.id.rv_downloaded);
        headerView = v.findViewById(R.id.ll_downloaded_header);
        headerText = v.findViewById(R.id.tv_downloaded_header);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rescans, so coming back to the tab picks up new files.
        reloadDownloads();
    }

    /** Groups the series download folders off the UI thread (MultiTaskRunnable kind 2). */
    public final void reloadDownloads() {
        // Pre-increment: after two resumes this passes 2, higher than any scan already started.
        new Thread(new MultiTaskRunnable(this, requireContext().getApplicationContext(), new HashSet(), ++loadGeneration, 2),
            "downloaded-series").start();
    }
}
