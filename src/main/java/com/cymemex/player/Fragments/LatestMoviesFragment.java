package com.cymemex.player.Fragments;

import android.app.ProgressDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Latest movies row. Holds what its download action (ActionClickListener 5, BackgroundTask 12)
 * reads: the panel account, the listed streams and the picked one.
 */
public class LatestMoviesFragment extends Fragment {
    public ProgressDialog progressDialog;
    public String baseUrl, username, password, suffix;
    public ArrayList streams = new ArrayList();
    public int selectedIndex;
    // Download waiting for the storage permission answer (request code 7301).
    public Runnable pendingTask;
    public View downloadProgress;
}
