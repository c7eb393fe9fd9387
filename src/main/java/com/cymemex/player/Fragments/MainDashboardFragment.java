package com.cymemex.player.Fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

/** Home dashboard of the main screen; the tiles come with the main-screen job. */
public class MainDashboardFragment extends Fragment {
    // First tile; takes D-pad focus when the dashboard shows (RetryPlayTask 20).
    public View focusView;
}
