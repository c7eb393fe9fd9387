/*
 * Builds a horizontal row of the newest movies and keeps the state its download action reads.
 * onCreateView loads the account from the saved preferences and the base URL, copies every movie
 * from AppState.streamData and sorts them newest first by their numeric "added" value. It keeps
 * the first LATEST_COUNT in streams and publishes that list to LatestMovieCache before handing
 * this fragment to LatestMoviesAdapter. A download that must wait for the storage permission is
 * parked in pendingTask and runs from onRequestPermissionsResult if the permission is granted.
 */
package com.cymemex.player.Fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.R;

import java.util.ArrayList;
import java.util.Comparator;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.LatestMovieCache;
import unnamed.LatestMoviesAdapter;
import unnamed.PreferencesHolder;

/**
 * Latest movies row: the newest movies by "added". Holds what its download action
 * (ActionClickListener 5, BackgroundTask 12) reads: the panel account, the listed streams and the
 * picked one.
 */
public class LatestMoviesFragment extends Fragment {
    // How many of the newest movies the row lists.
    public static final int LATEST_COUNT = 20;
    // The download's confirm dialog.
    public Dialog progressDialog;
    /**
     * baseUrl, username and password stay null until onCreateView fills them; suffix starts empty.
     */
    public String baseUrl, username, password, suffix = "";
    public ArrayList streams = new ArrayList();
    public int selectedIndex;
    // Download waiting for the storage permission answer (request code 7301).
    public Runnable pendingTask;
    public View downloadProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_latest_movies, container, false);
        SharedPreferences account = PreferencesHolder.getInstance(requireContext()).prefs;
        baseUrl = AppSettings.getInstance(requireContext()).getBaseUrl();
        username = account.getString("username", "");
        password = account.getString("password", "");
        // Copied, so sorting leaves the source list's order untouched.
        ArrayList all = new ArrayList(AppState.streamData.getMovieStreamsGetterSetters());
        // Reversed so the largest "added" comes first: "30", "7" and a missing value sort as 30,
        // 7, then the missing one.
        all.sort(Comparator.comparingLong(LatestMoviesFragment::addedTime).reversed());
        // With 8 movies all 8 stay; with 50, only the first 20 stay. The copy detaches the result
        // from the list it was cut from.
        streams = new ArrayList(all.subList(0, Math.min(LATEST_COUNT, all.size())));
        // The cache gets the same list object as streams.
        LatestMovieCache.movies = streams;
        downloadProgress = root.findViewById(R.id.downloadProgress);
        RecyclerView list = root.findViewById(R.id.rvLatest);
        list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new LatestMoviesAdapter(this));
        return root;
    }

    // "added" is the panel's Unix time; a movie without one sorts last.
    private static long addedTime(Object movie) {
        String added = ((MovieStreamsGetterSetter) movie).getAdded();
        // Null, or anything not made only of digits, counts as 0.
        return added != null && added.matches("\\d+") ? Long.parseLong(added) : 0L;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs the parked download only for request code 7301 when the first permission is
        // granted.
        if (requestCode == 7301 && pendingTask != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) pendingTask.run();
        // Cleared after every result, granted or not, so a parked download runs at most once and a
        // denied one is dropped.
        pendingTask = null;
    }
}
