/*
 * Shows the recordings folder saved in player settings and lists its files through
 * RecordingLoadTask, or an empty-state panel when that folder does not exist. onCreate builds the
 * screen and starts a storage permission check. It loads optional background and logo images,
 * builds a directory chooser and starts the first listing. The chooser reports back through
 * onDirectorySelected and onCancel. Those two methods save the new folder and reload the list, or
 * just close the chooser. onResume sets up the shared download client and theme in AppState if no
 * screen has done so yet, then hides the system bars. onPause clears pendingRunnable from the
 * main-thread handler.
 */
package com.cymemex.player.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;
import com.karumi.dexter.Dexter;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import unnamed.AppUtils;
import unnamed.AppSettings;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.BackClickListener;
import unnamed.CacheStore;
import unnamed.ChooserConfigFactory;
import unnamed.ColorUtils;
import unnamed.DelayedRunnable;
import unnamed.DirectoryChooserCallback;
import unnamed.FileListCallback;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader;
import unnamed.PermissionsResultListener;
import unnamed.RecordingLoadTask;
import unnamed.RecyclerViewUtils;
import unnamed.ThemeManager;
import unnamed.ViewBackgroundLoader;
import unnamed.ViewClickListener;

public class RecordingActivity extends BaseActivity implements DirectoryChooserCallback, FileListCallback {

    public static final int zeroValue = 0;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView directoryText;
    public LinearLayout emptyStateContainer;
    public LinearLayout changeButton;
    public ImageView logoImage;
    public ImageView backgroundImage;
    /**
     * Raw list of loaded recordings; onCreate replaces it with a fresh empty list before any load
     * task starts.
     */
    public ArrayList recordings = new ArrayList();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread; onPause removes
     * pendingRunnable so a pending post is dropped when the screen leaves the foreground.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DelayedRunnable pendingRunnable = new DelayedRunnable(12, this);
    /**
     * Stays null until onCreate builds it; onCancel and onDirectorySelected dismiss it, so they
     * depend on onCreate having run.
     */
    public DirectoryChooserFragment directoryChooser = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recording);
        CacheStore.initialize(this);

        View backBtn = findViewById(R.id.btn_back_recording);
        if (backBtn != null) {
            backBtn.setOnClickListener(new BackClickListener(20, this));
        }

        // The check runs asynchronously and reports to PermissionsResultListener; the folder
        // listing further down does not wait for its answer.
        Dexter.withContext(this)
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new PermissionsResultListener(this, 1)).check();

        logoImage = findViewById(R.id.logo);
        backgroundImage = findViewById(R.id.rootBgImage);
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());

        // An empty URL means no custom background, so the view keeps whatever the layout gives it.
        if (!appSettings.getBackgroundImageUrl().isEmpty()) {
            ImageLoadRequest backgroundRequest = ImageLoader.with(this).load(appSettings.getBackgroundImageUrl());
            backgroundRequest.into(backgroundImage);
        }

        if (!appSettings.getLogoUrl().isEmpty()) {
            ImageLoadRequest logoRequest = ImageLoader.with(this).load(appSettings.getLogoUrl());
            // The built-in logo doubles as loading and error placeholder, so it shows while the
            // remote logo loads and stays if loading fails.
            logoRequest.loadingPlaceholder = R.drawable.logo;
            logoRequest.errorPlaceholder = R.drawable.logo;
            logoRequest.into(logoImage);
        } else {
            logoImage.setImageResource(R.drawable.logo);
        }

        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        ViewBackgroundLoader.loadBackground(mainLayout);

        directoryText = findViewById(R.id.tv_recording_dir_change);

        SharedPreferences sharedPrefs = PlayerSettings.getInstance(this).prefs;
        // Shown as the current folder; with nothing saved the label shows the empty default.
        String savedPath = sharedPrefs.getString("path", "");
        directoryText.setText(savedPath);

        // Built once here and reused each time the chooser opens; "DialogSample" is the name
        // suggested when the user creates a new folder from the chooser.
        DirectoryChooserConfig.Builder builder = ChooserConfigFactory.create();
        builder.newDirectoryName("DialogSample");
        directoryChooser = DirectoryChooserFragment.newInstance(builder.build());

        recyclerView = findViewById(R.id.my_recycler_view);
        progressBar = findViewById(R.id.pb_loader);
        emptyStateContainer = findViewById(R.id.empty_state_container);
        changeButton = findViewById(R.id.bt_change);

        RecyclerViewUtils.setup(recyclerView);
        // The spinner starts hidden; only the branches below decide what replaces the list.
        progressBar.setVisibility(View.GONE);
        this.recordings = new ArrayList();

        SharedPreferences prefs = PlayerSettings.getInstance(this).prefs;
        String currentPath = prefs.getString("path", "");
        // There are three outcomes. If the folder exists and can be listed, a background task
        // loads it. If listFiles returns null (not a directory, or unreadable), the spinner stays
        // hidden and the list is left as is. If the folder is missing, the empty state replaces
        // the list.
        File dir = new File(currentPath);

        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                new RecordingLoadTask(this, files).execute();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            LinearLayout linearLayout = this.emptyStateContainer;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }

        // One listener class for both views, told apart by the second argument: 0 for the logo, 1
        // for the change-folder button.
        logoImage.setOnClickListener(new ViewClickListener(this, 0));
        changeButton.setOnClickListener(new ViewClickListener(this, 1));

        Window window = getWindow();
        // Translucency has to be cleared and system bar backgrounds enabled, or setStatusBarColor
        // has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.getColor(this, R.color.colorPrimaryDark));
    }

    // On TV devices, confirm keys click the focused view.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Acting only on key-down gives one click per press. EditText is left out so it still
        // handles Enter itself. Returning true consumes the key.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && getCurrentFocus() != null && !(getCurrentFocus() instanceof EditText))) {
            getCurrentFocus().performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration.Builder builder = new FetchConfiguration.Builder(this).enableLogging(true).setDownloadConcurrentLimit(3);
            FetchConfiguration fetchConfiguration = AppUtils.buildFetchConfiguration(builder, 1000L);
            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);
            if (AppSettings.getInstance(this).getThemeMode() == 1) {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            }
            else {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
        }
        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        int uiFlags;
        // On TV, sticky immersive mode lets a swipe show the bars only briefly before they hide
        // again. Elsewhere, plain immersive mode keeps them shown after a swipe until these flags
        // are applied again on the next resume.
        if (AppState.isTv) {
            uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        else {
            uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        mainLayout.setSystemUiVisibility(uiFlags);
    }

    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacks(pendingRunnable);
    }

    @Override
    public final void onCancel() {
        directoryChooser.dismiss();
    }

    @Override
    public final void onDirectorySelected(String path) {
        // The path is persisted before the label changes and the chooser closes.
        PlayerSettings.getInstance(this).setSavePath(path);
        directoryText.setText(path);
        directoryChooser.dismiss();
        // The list shows the new folder's recordings; one that can't be listed shows none.
        File[] files = new File(path).listFiles();
        new RecordingLoadTask(this, files != null ? files : new File[0]).execute();
    }
}
