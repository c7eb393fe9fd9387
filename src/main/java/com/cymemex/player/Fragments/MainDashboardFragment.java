/*
 * Gives each dashboard tile a DashboardClickListener that carries the tile's index in ENTRIES. It
 * then keeps the first tile in focusView and posts RetryPlayTask 20 on it.
 */
package com.cymemex.player.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cymemex.player.R;

import unnamed.DashboardClickListener;
import unnamed.RetryPlayTask;

/** Home dashboard of the main screen: one entry per screen a signed-in user opens from here. */
public class MainDashboardFragment extends Fragment {
    // Entry buttons in DashboardClickListener's code order.
    private static final int[] ENTRIES = {R.id.dashLive, R.id.dashMovies, R.id.dashSeries, R.id.dashCatchUp, R.id.dashEpg,
            R.id.dashMultiScreen, R.id.dashRecordings, R.id.dashAccount, R.id.dashSettings, R.id.dashVpn, R.id.dashMultiScreen3};

    // First tile; takes D-pad focus when the dashboard shows (RetryPlayTask 20).
    public View focusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_dashboard, container, false);
        for (int i = 0; i < ENTRIES.length; i++) {
            // The index is the listener's code, so reordering ENTRIES changes what each tile
            // opens. An id missing from the layout would throw here.
            root.findViewById(ENTRIES[i]).setOnClickListener(new DashboardClickListener(this, i));
        }
        focusView = root.findViewById(ENTRIES[0]);
        // Posted rather than run directly, so it runs after this method returns and the view is
        // attached.
        focusView.post(new RetryPlayTask(20, this));
        return root;
    }
}
