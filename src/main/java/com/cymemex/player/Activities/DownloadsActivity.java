/*
 * Downloads hub screen with a movies card, a series card, a copy-path button and a storage panel
 * that shows the download folder and free space. onCreate binds the views, gives each clickable
 * one a DownloadsClickListener with its own index, and puts focus on the movies card. onResume
 * ensures the shared Fetch instance through initFetch, hides the system bars and refreshes the
 * storage text. It then gathers download data either from Fetch through MultiDispatchCallback or,
 * when no instance exists, from a background scan thread. initFetch is static and is also called
 * by the two downloaded-media screens.
 */
package com.cymemex.player.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;

import java.io.File;
import java.util.HashSet;

import unnamed.AppUtils;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CacheStore;
import unnamed.DownloadScanRunnable;
import unnamed.DownloadsClickListener;
import unnamed.ImageLoader;
import unnamed.MultiDispatchCallback;
import unnamed.StorageUtils;
import unnamed.ViewBackgroundLoader;

public class DownloadsActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public View backButton;

    // Movies card widgets
    public View moviesCard;
    public TextView moviesMetaText;
    public TextView moviesActiveText;

    // Series card widgets
    public View seriesCard;
    public TextView seriesMetaText;
    public TextView seriesActiveText;

    // Storage path card widgets
    public TextView storageLabel;
    public TextView storagePathText;
    public TextView freeSpaceText;
    public TextView storageNoteText;

    public ImageView bgImage;

    /**
     * On a TV, key-down on Enter, numpad Enter or D-pad centre clicks the focused view and
     * consumes the event. EditText still gets these keys itself.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                View focused = getCurrentFocus();
                if (focused != null && !(focused instanceof android.widget.EditText)) {
                    focused.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Creates the shared Fetch instance only while it is null, so repeat calls do nothing.
     * AppState.isTv is refreshed only on that creation. Downloads are capped at 3 at a time.
     */
    public static void initFetch(BaseActivity context) {
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(context);
            FetchConfiguration fetchConfiguration = AppUtils.buildFetchConfiguration(new FetchConfiguration.Builder(context)
                    .enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
            // Stored in AppState, so every activity that checks AppState.fetchInstance sees this
            // same instance.
            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        backButton = findViewById(R.id.backButton);

        bgImage = findViewById(R.id.rootBgImage);
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        if (!appSettings.getBackgroundImageUrl().isEmpty()) {
            ImageLoader.with(this).load(appSettings.getBackgroundImageUrl()).into(bgImage);
        }

        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        ViewBackgroundLoader.loadBackground(mainLayout);

        moviesCard = findViewById(R.id.cdMovies);
        seriesCard = findViewById(R.id.cdSeries);

        storageLabel = findViewById(R.id.txtStorageFriendly);
        storagePathText = findViewById(R.id.txtStoragePath);
        freeSpaceText = findViewById(R.id.txtStorageFree);
        storageNoteText = findViewById(R.id.txtStorageNote);
        moviesMetaText = findViewById(R.id.txtMoviesMeta);
        seriesMetaText = findViewById(R.id.txtSeriesMeta);
        moviesActiveText = findViewById(R.id.txtMoviesActive);
        seriesActiveText = findViewById(R.id.txtSeriesActive);

        // Each listener gets this activity and a distinct int, 0 to 3, for the view it is attached
        // to.
        backButton.setOnClickListener(new DownloadsClickListener(this, 0));
        findViewById(R.id.btnCopyPath).setOnClickListener(new DownloadsClickListener(this, 1));
        moviesCard.setOnClickListener(new DownloadsClickListener(this, 2));
        seriesCard.setOnClickListener(new DownloadsClickListener(this, 3));

        // Starts D-pad focus on the movies card, so Enter on a remote clicks it through
        // dispatchKeyEvent without first moving focus.
        moviesCard.requestFocus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume but does nothing once the shared instance exists.
        initFetch(this);
        RelativeLayout fl = findViewById(R.id.main_layout);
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

        // Update storage path display and free space
        File downloadDir = StorageUtils.getDownloadDir(this);
        // The label is put together rather than read from the path. For example, a folder named
        // Downloads gives the internal-storage string followed by " / Movies / Downloads".
        storageLabel.setText(getString(R.string.download_storage_internal)
                + " / " + Environment.DIRECTORY_MOVIES
                + " / " + StorageUtils.getDownloadDir(this).getName());
        storagePathText.setText(downloadDir.getAbsolutePath());
        // Free space is measured on the external storage root, not on downloadDir. Any failure in
        // StatFs leaves free at 0.
        long free = 0;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            free = stat.getAvailableBytes();
        } catch (Throwable ignored) {}
        // Zero, from a full volume or a failed StatFs, hides the line. The text is still set
        // either way.
        freeSpaceText.setVisibility(free > 0 ? View.VISIBLE : View.GONE);
        freeSpaceText.setText(getString(R.string.download_storage_free, CacheStore.formatSize(free)));

        // Without a Fetch instance, scan the download dir on a background thread
        if (AppState.fetchInstance == null) {
            // A fresh set on each resume, handed to the scan runnable along with the application
            // context rather than the activity.
            HashSet<String> seen = new HashSet<>();
            Context appContext = getApplicationContext();
            // A new thread is started on every resume that reaches this branch. The name
            // identifies it in thread dumps.
            Thread scanThread = new Thread(
                    new DownloadScanRunnable(this, appContext, seen, 0, 0),
                    "downloads-scan");
            scanThread.start();
        } else {
            // The callback also receives downloadDir, the folder shown in the storage panel.
            AppState.fetchInstance.getDownloads(new MultiDispatchCallback(10, this, downloadDir));
        }
    }
}
