/*
 * Shows movie downloads in a two-tab pager, with in-progress downloads first and finished ones
 * second, over a background image taken from app settings. onCreate makes sure the shared Fetch
 * instance in AppState exists and builds the tabs. It then either opens the finished tab directly,
 * or asks Fetch for its downloads and hands the result, this activity and the pager to
 * MultiDispatchCallback. onResume recreates the Fetch instance and reapplies the theme only while
 * AppState holds none, then hides the system bars. The key handler lets a TV remote click whatever
 * view has focus.
 */
package com.cymemex.player.Activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cymemex.player.Fragments.DownloadedMoviesFragment;
import com.cymemex.player.Fragments.DownloadingMoviesFragment;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.BackClickListener;
import unnamed.ImageLoader;
import unnamed.MultiDispatchCallback;
import unnamed.TabPagerAdapter;
import unnamed.ThemeManager;
import unnamed.ViewBackgroundLoader;

public class DownloadedMoviesActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Page 0 is the in-progress fragment and page 1 the finished one, matching the order in which
     * onCreate fills its lists.
     */
    public ViewPager viewPager;
    /**
     * Root layout. Its background is loaded in onCreate and loaded again in onResume when that
     * call is the one that creates the Fetch instance.
     */
    public RelativeLayout mainLayout;
    /**
     * Gets the settings background image only when its URL is non-empty; otherwise it keeps
     * whatever the layout gives it.
     */
    public ImageView bgImage;

    /**
     * On a TV, key-down on Enter, numpad Enter or D-pad centre clicks the focused view and
     * consumes the event. EditText is left out so it still gets these keys itself. Key-up and all
     * other keys take the normal dispatch path.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                View focused = getCurrentFocus();
                if (focused != null && !(focused instanceof EditText)) {
                    focused.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_movies);
        // Runs before the null check below, so the branch that skips Fetch is taken only if the
        // shared instance is still unset after this call.
        DownloadsActivity.initFetch(this);

        bgImage = findViewById(R.id.rootBgImage);
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        if (!appSettings.getBackgroundImageUrl().isEmpty()) {
            ImageLoader.with(this).load(appSettings.getBackgroundImageUrl()).into(bgImage);
        }
        TextView headerSecond = findViewById(R.id.textView_second);
        headerSecond.setText(R.string.download_movies);

        findViewById(R.id.backButton).setOnClickListener(new BackClickListener(6, this));

        mainLayout = findViewById(R.id.main_layout);
        ViewBackgroundLoader.loadBackground(mainLayout);

        // Fragments and titles are parallel lists: the title at index i labels the fragment at
        // index i, so both must be added in the same order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(new DownloadingMoviesFragment());
        fragments.add(new DownloadedMoviesFragment());
        titles.add(getString(R.string.download_tab_downloading));
        titles.add(getString(R.string.download_tab_downloaded));
        viewPager = findViewById(R.id.pager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout_invoices);
        // Builds the tabs from the adapter's pages, so the tab strip follows whatever the pager
        // holds.
        tabLayout.setupWithViewPager(viewPager);
        ViewPager vp = viewPager;
        if (AppState.fetchInstance == null) {
            // Opens straight on index 1, the finished-downloads tab, without a scroll animation.
            vp.setCurrentItem(1, false);
        } else {
            // Fetch answers through the callback rather than within this call, so anything the
            // callback does with the pager happens after onCreate has returned.
            AppState.fetchInstance.getDownloads(new MultiDispatchCallback(5, this, vp));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Uses the same Fetch settings as DownloadsActivity.initFetch: logging on and at most 3
        // downloads at once. The theme and background below are reapplied only on the resume that
        // creates the instance.
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = AppUtils.buildFetchConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);
            // Theme type 1 selects night mode and the dark image. Any other value selects day
            // mode and the light image. A missing image key gives "default".
            if (AppSettings.getInstance(this).getThemeMode() == 1) {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            ViewBackgroundLoader.loadBackground(mainLayout);
        }
        // Looked up again by id, so this is the same view as mainLayout. The flags are set on
        // every resume, not only when Fetch is created.
        RelativeLayout fl = findViewById(R.id.main_layout);
        // Both variants hide the status and navigation bars. A TV uses sticky immersive, so
        // bars swiped into view hide again on their own.
        fl.setSystemUiVisibility(AppState.isTv
                ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE));
    }
}
