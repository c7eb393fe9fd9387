/*
 * Shows the finished movie downloads and rebuilds the list each time the tab resumes. onCreateView
 * wires the views and gives the adapter a back-reference to this fragment. onResume then calls
 * reloadDownloads, which starts a MultiTaskRunnable on its own thread with this fragment, the
 * application context, an empty set and a new generation number. The views and movieNames are
 * public fields, so the runnable and the adapter reach them through the fragment they receive.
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

/** "Downloaded" tab of the movie downloads: finished files with their movie names. */
public class DownloadedMoviesFragment extends Fragment {

    // Bumped by each reload, so a slower earlier scan can't overwrite a newer one.
    public int loadGeneration;
    /**
     * Passed to the adapter at construction, so it exists before any view does.
     */
    public final HashMap<String, String> movieNames = new HashMap<>();
    public final DownloadsAdapter adapter = new DownloadsAdapter(movieNames);
    public View emptyView;
    public RecyclerView listView;
    public View headerView;
    public TextView headerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_downloaded, container, false);
        // Set before the adapter is attached to the list below.
        adapter.fragment = this;
        emptyView = v.findViewById(R.id.tv_downloaded_empty);
        listView = v.findViewById(R.id.rv_downloaded);
        headerView = v.findViewById(R.id.ll_downloaded_header);
        headerText = v.findViewById(R.id.tv_downloaded_header);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the tab rescans the folders.
        reloadDownloads();
    }

    /** Scans the movie download folders off the UI thread (MultiTaskRunnable kind 0). */
    public final void reloadDownloads() {
        // The pre-increment gives each scan a number one higher than the last; the third resume
        // passes 3. requireContext works here because onResume only runs while the fragment is
        // attached.
        new Thread(new MultiTaskRunnable(this, requireContext().getApplicationContext(), new HashSet(), ++loadGeneration, 0),
            "downloaded-movies").start();
    }
}
