/*
 * Manages EPG sources. It lists those held by EpgSourceManager in a horizontal RecyclerView with a
 * hand-drawn scrollbar, offers add and edit dialogs, and shows a no-network dialog whose text and
 * icon follow updates from ConnectivityReceiver. onCreate sets up the store, the no-network
 * dialog, the receiver registration and the list wiring. onResume may create the shared Fetch
 * instance and apply the theme, then hides the system bars and reloads the list. markSourceUpdated
 * stamps a source with the current time and saves the whole list back to the store.
 */
package com.cymemex.player.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ActivityResultContract;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ChannelCallback;
import unnamed.ColorUtils;
import unnamed.ConnectivityReceiver;
import unnamed.EpgRunnable;
import unnamed.EpgSourceManager;
import unnamed.ItemList;
import unnamed.NoNetworkDialogKeyListener;
import unnamed.ScrollListener;
import unnamed.SourceClickListener;
import unnamed.SourcePickListener;
import unnamed.SourceSaveListener;
import unnamed.ViewBackgroundLoader;
import unnamed.ImageLoader;
import unnamed.ThemeManager;

public class EpgSourcesActivity extends FragmentActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Replaced by a new Dialog on every showSourceDialog call.
     */
    public Dialog sourceDialog;
    /**
     * Built once in onCreate and reused. updateStatusDialog does nothing while it is null.
     */
    public Dialog noWifiDialog = null;
    public TextView messageText = null;
    public ImageView iconImage = null;
    public ProgressBar progressBar = null;
    public String checkConnectionText;
    /**
     * Compared with equals in updateStatusDialog to choose between the progress bar and the icon,
     * so status messages must match these strings exactly.
     */
    public String connectingText;
    public String pendingMessage;
    /**
     * Starts empty and is replaced by the list from epgStore each time loadSources runs.
     */
    public ArrayList<EpgSource> sources = new ArrayList<>();
    public RecyclerView sourcesList;
    public RelativeLayout listContainer;
    public LinearLayout emptyState;
    public ImageView backgroundImage;
    public View backButton;
    public RelativeLayout mainLayout;
    public ItemList sourcesAdapter;
    public FrameLayout scrollbarContainer;
    public View scrollbarThumb;
    public CardView addButton;
    public CardView secondAddButton;
    /**
     * Set first in onCreate; loadSources and markSourceUpdated both read through it.
     */
    public EpgSourceManager epgStore;
    /**
     * Registered in onCreate because AndroidX requires registerForActivityResult to be called
     * before the activity is started.
     */
    public ActivityResultLauncher<String> activityLauncher;

    public EpgSourcesActivity() {
        // The two discarded SimpleDateFormats built here read settings through this activity
        // before it had a base context, which threw; they were removed.
    }

    public static void markSourceUpdated(EpgSourcesActivity activity, String sourceName) {
        // Pattern dd/MM/yyyy HH:mm in the default locale. It has minute resolution, so two stamps
        // within the same minute read the same.
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
        ArrayList<EpgSource> allSources = activity.epgStore.getSources();
        // Only the first source whose name matches, ignoring case, is stamped. With no match the
        // list is saved back unchanged.
        for (EpgSource s : allSources) {
            if (s.getName().equalsIgnoreCase(sourceName)) {
                s.setLastUpdated(now);
                break;
            }
        }
        // The whole list is written back after the loop, whether or not a source matched.
        activity.epgStore.saveSources(allSources);
    }

    public final void loadSources() {
        // loadSources runs on every resume, so the adapter is rebuilt from the store's current
        // list each time.
        sources = epgStore.getSources();
        // Fields are set directly rather than through a constructor. items refers to the same list
        // object as sources.
        sourcesAdapter = new ItemList(1);
        sourcesAdapter.selected = null;
        sourcesAdapter.context = this;
        sourcesAdapter.items = sources;
        sourcesAdapter.owner = this;
        sourcesList.setAdapter(sourcesAdapter);

        // With an empty store the empty panel replaces the list, and focus moves to
        // secondAddButton so a remote has a target.
        if (sources.isEmpty()) {
            emptyState.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            secondAddButton.requestFocus();
        } else {
            emptyState.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            // Posted so it runs on the UI thread after this method returns, once the list holds
            // its new adapter.
            sourcesList.post(new EpgRunnable(this, 0));
        }
    }

    public final void showSourceDialog(EpgSource existingSource) {
        sourceDialog = new Dialog(this, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        sourceDialog.setContentView(R.layout.dialog_epg_source);
        // Sized to 99 percent of the screen, truncated to int: a 1920 x 1080 display gives 1900 x
        // 1069. The window background is made transparent so only the layout's own drawing shows.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * .99);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * .99);
        sourceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sourceDialog.getWindow().setLayout(width, height);

        TextView titleText = sourceDialog.findViewById(R.id.tv_epg_source);
        EditText nameInput = sourceDialog.findViewById(R.id.et_source_name);
        EditText urlInput = sourceDialog.findViewById(R.id.et_epg_url);
        Button btnSave = sourceDialog.findViewById(R.id.bt_update);
        Button btnClose = sourceDialog.findViewById(R.id.bt_close);
        ProgressBar loader = sourceDialog.findViewById(R.id.progressBar);
        View contentView = sourceDialog.findViewById(R.id.contentLayout);

        // A null source means add mode with empty fields. A non-null one fills both fields and
        // relabels the button for an update.
        if (existingSource != null) {
            titleText.setText(R.string.edit_epg_source);
            nameInput.setText(existingSource.getName());
            urlInput.setText(existingSource.getUrl());
            btnSave.setText(R.string.app_update);
        } else {
            titleText.setText(R.string.add_epg_source);
            btnSave.setText(R.string.save);
        }

        // existingSource is passed on as given, so the listener receives null in add mode. It also
        // gets the loader and content view.
        btnSave.setOnClickListener(new SourceSaveListener(this, nameInput, urlInput, existingSource, loader, contentView, 1));
        btnClose.setOnClickListener(new SourceClickListener(this, 0));
        sourceDialog.show();
    }

    public final void showAddOptions() {
        // AlertDialog reports the tapped position, so position 0 is the URL entry and position 1
        // the file entry.
        String[] options = {getString(R.string.epg_add_from_url), getString(R.string.epg_add_from_file)};
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.add_epg_source))
                .setItems(options, new SourcePickListener(this, 2))
                .show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_epg_sources);
        // Must come before loadSources, which onResume calls after onCreate, and before any
        // listener touches epgStore.
        epgStore = EpgSourceManager.getInstance(this);
        activityLauncher = registerForActivityResult(new ActivityResultContract(0), new ChannelCallback(9, this));
        checkConnectionText = getString(R.string.check_connection);
        connectingText = getString(R.string.connecting);

        // Init no-wifi dialog
        noWifiDialog = new Dialog(this, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        noWifiDialog.setContentView(R.layout.no_wifi_dialog);
        // Sized to 95 percent of the screen: 1920 x 1080 gives 1824 x 1026.
        int dw = (int) (getResources().getDisplayMetrics().widthPixels * .95);
        int dh = (int) (getResources().getDisplayMetrics().heightPixels * .95);
        noWifiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        noWifiDialog.getWindow().setLayout(dw, dh);
        // Not cancelable, so Back is handled only by NoNetworkDialogKeyListener.
        noWifiDialog.setCancelable(false);
        noWifiDialog.setOnKeyListener(new NoNetworkDialogKeyListener(this, 0));
        messageText = noWifiDialog.findViewById(R.id.txtMessage);
        iconImage = noWifiDialog.findViewById(R.id.icon);
        progressBar = noWifiDialog.findViewById(R.id.progressBar);

        // connectivityReceiver is declared further down, but field initialisers run at
        // construction, before onCreate, so it is already non-null here.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mainLayout = findViewById(R.id.main_layout);
        ViewBackgroundLoader.loadBackground(mainLayout);

        backgroundImage = findViewById(R.id.rootBgImage);
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        if (!appSettings.getBackgroundImageUrl().isEmpty()) {
            ImageLoader.with(this).load(appSettings.getBackgroundImageUrl()).into(backgroundImage);
        }

        backButton = findViewById(R.id.backButton);
        addButton = findViewById(R.id.btnAddNew);
        secondAddButton = findViewById(R.id.btnAddNew2);

        sourcesList = findViewById(R.id.rvEpgSources);
        listContainer = findViewById(R.id.rvContainer);
        emptyState = findViewById(R.id.emptyState);

        // Must stay a horizontal LinearLayoutManager, because updateScrollbar casts to that class
        // and reads only horizontal scroll values.
        sourcesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        scrollbarContainer = findViewById(R.id.scrollbarContainer);
        scrollbarThumb = findViewById(R.id.scrollbarThumb);

        // Added before any adapter exists; loadSources in onResume supplies the adapter later.
        sourcesList.addOnScrollListener(new ScrollListener(2, this));
        sourcesList.post(new EpgRunnable(this, 2));

        backButton.setOnClickListener(new SourceClickListener(this, 1));
        addButton.setOnClickListener(new SourceClickListener(this, 2));
        secondAddButton.setOnClickListener(new SourceClickListener(this, 3));

        Window w = getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both calls come first.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ColorUtils.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * Initialised when the activity is constructed, so it exists before onCreate registers it.
     */
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(4, this);

    @Override
    public final void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = AppUtils.buildFetchConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);
            // themeType 0 follows the system setting and leaves the image name unchanged. 1
            // selects day mode with the light image. Any other value selects night mode with the
            // dark image.
            int theme = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getInt("themeType", 0);
            if (theme == 0) {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else if (theme == 1) {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            } else {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            }
            ViewBackgroundLoader.loadBackground(mainLayout);
        }
        // Same view as mainLayout, looked up again by id.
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
        // Runs after the Fetch and theme work, on every resume including the first.
        loadSources();
    }

    /**
     * A message equal to neither stored string updates only the text and leaves the icon and
     * progress bar as they were.
     */
    public final void updateStatusDialog(String message, boolean autoClose) {
        if (noWifiDialog != null) {
            if (messageText != null && iconImage != null && progressBar != null) {
                messageText.setText(message);
                if (message.equals(connectingText)) {
                    iconImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (message.equals(checkConnectionText)) {
                    progressBar.setVisibility(View.GONE);
                    iconImage.setVisibility(View.VISIBLE);
                }
            }
            // Set again on each call, so touches outside the dialog never dismiss it.
            noWifiDialog.setCanceledOnTouchOutside(false);
            // With autoClose, EpgRunnable(this, 1) is scheduled 1000 ms later only if the dialog
            // is showing; a hidden dialog stays hidden. Without autoClose the dialog is shown
            // unless it is already visible. new Handler() binds to the calling thread's Looper, so
            // this must run on a thread that has one, such as the UI thread.
            if (autoClose) {
                if (noWifiDialog.isShowing()) {
                    new Handler().postDelayed(new EpgRunnable(this, 1), 1000);
                }
            } else if (!noWifiDialog.isShowing()) {
                noWifiDialog.show();
            }
        }
    }

    /**
     * Both start at -1. The computed width is at least 60, so the first pass with a measured
     * container always applies its layout.
     */
    public int lastThumbWidth = -1;
    public int lastThumbOffset = -1;

    /**
     * Sizes the thumb in proportion to the visible part of the list and places it along the
     * container. Example: container 1000 px, range 3000, extent 1000 and offset 1000 give width
     * max(333, 60) = 333, maxOffset 667, and thumb offset 1000 / 2000 * 667 = 333.
     */
    public final void updateScrollbar() {
        if (scrollbarThumb == null || scrollbarContainer == null || sourcesList == null)
            return;
        LinearLayoutManager lm = (LinearLayoutManager) sourcesList.getLayoutManager();
        if (lm == null) return;
        int itemCount = sourcesList.getAdapter() != null ? sourcesList.getAdapter().getItemCount() : 0;
        // No items, or content that fits without scrolling, hides the bar.
        if (itemCount == 0) {
            scrollbarContainer.setVisibility(View.GONE);
            return;
        }
        int totalWidth = sourcesList.computeHorizontalScrollRange();
        int visibleWidth = sourcesList.computeHorizontalScrollExtent();
        int scrollX = sourcesList.computeHorizontalScrollOffset();
        // Returning here also keeps the divisor below, totalWidth - visibleWidth, above zero.
        if (totalWidth <= visibleWidth) {
            scrollbarContainer.setVisibility(View.GONE);
            return;
        }
        scrollbarContainer.setVisibility(View.VISIBLE);
        int containerWidth = scrollbarContainer.getWidth();
        // The width is 0 before the container is laid out. The bar has already been made visible,
        // so a later call sizes it.
        if (containerWidth == 0) return;
        // The 60 px floor keeps the thumb visible when the content is much wider than the view.
        int thumbWidth = Math.max((int) (containerWidth * ((float) visibleWidth / totalWidth)), 60);
        int maxOffset = containerWidth - thumbWidth;
        int thumbOffset = (int) ((float) scrollX / (totalWidth - visibleWidth) * maxOffset);
        // setLayoutParams requests a new layout, so it is skipped when neither value has changed
        // since the last call.
        if (thumbWidth != lastThumbWidth || thumbOffset != lastThumbOffset) {
            lastThumbWidth = thumbWidth;
            lastThumbOffset = thumbOffset;
            // The cast requires the thumb's layout params to be FrameLayout params.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollbarThumb.getLayoutParams();
            lp.width = thumbWidth;
            lp.leftMargin = thumbOffset;
            scrollbarThumb.setLayoutParams(lp);
        }
    }

}
