/*
 * Shows the main layout and places MainDashboardFragment in its container when the activity is
 * first created.
 */
package com.cymemex.player.Activities;

import android.os.Bundle;

import com.cymemex.player.Fragments.MainDashboardFragment;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

/** Main screen after sign-in: hosts the home dashboard. */
public class MainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment itself, and replacing it again
        // would build a second dashboard.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainContainer, new MainDashboardFragment())
                    .commit();
        }
    }
}
