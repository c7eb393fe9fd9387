/*
 * Lists the external players stored by DatabaseHelper in a four-column grid, followed by one extra
 * entry labelled as an add-player item. The PlayerAdapter receives this activity as its callback,
 * and removePlayer handles a chosen position. The last position opens ExternalPlayerActivity and
 * closes this screen; any other position shows a confirmation dialog whose Remove button gets an
 * ActionClickListener built with the item's package name. onResume rebuilds the shared AppState
 * download instance and theme when it is missing and reapplies immersive flags.
 */
package com.cymemex.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.GetterSetter.AppInfo;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;

import unnamed.ActionClickListener;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ColorUtils;
import unnamed.DatabaseHelper;
import unnamed.DialogCancelListener;
import unnamed.FinishClickListener;
import unnamed.ImageLoader;
import unnamed.PlayerAdapter;
import unnamed.ThemeManager;
import unnamed.ViewBackgroundLoader;

public class AddedExternalPlayerActivity extends BaseActivity {
    public ImageView backgroundImage;
    public RecyclerView recyclerView;
    public PlayerAdapter adapter;
    /**
     * After onCreate, the last element is the add-player entry appended after the database rows,
     * and removePlayer relies on that position.
     */
    public ArrayList<AppInfo> playerList = new ArrayList<>();
    public LinearLayout mainLayout, progressLayout;
    public View backButton;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_added_external_player);
        mainLayout = findViewById(R.id.main_layout);
        // Apply background image
        ViewBackgroundLoader.loadBackground(mainLayout);
        backgroundImage = findViewById(R.id.rootBgImage);
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        // The URL image is layered over the layout background only when AppSettings has a
        // non-empty URL.
        if (!appSettings.getBackgroundImageUrl().isEmpty()) {
            ImageLoader.with(this).load(appSettings.getBackgroundImageUrl()).into(backgroundImage);
        }
        backButton = findViewById(R.id.backButton);
        recyclerView = findViewById(R.id.recyclerView);
        progressLayout = findViewById(R.id.ll_progressbar);
        playerList = new DatabaseHelper(this).getAllPlayers();
        // The sentinel is appended last, so with three saved players it sits at index 3, which
        // removePlayer checks as size() - 1.
        playerList.add(new AppInfo(getString(R.string.add_player), ""));
        PlayerAdapter playerAdapter = new PlayerAdapter(0);
        playerAdapter.context = this;
        playerAdapter.items = playerList;
        // The adapter's fields are filled directly after construction and before it is attached to
        // the RecyclerView below.
        playerAdapter.callback = this;
        adapter = playerAdapter;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // On touch devices the grid itself does not take focus. On TV it requests focus after the
        // data is set, so D-pad input starts inside the grid.
        if (!AppState.isTv) recyclerView.setFocusable(false);
        adapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);
        if (AppState.isTv) recyclerView.requestFocus();
        backButton.setOnClickListener(new FinishClickListener(1, this));
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-initialise shared state and background when the download manager is not set up
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = AppUtils.buildFetchConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);
            AppSettings smartSettings = AppSettings.getInstance(this);
            int themeMode = smartSettings.getThemeMode();
            String themeImage;
            // Theme mode 1 selects night mode and any other value day mode, with the image name
            // read from LPTV_PREF and defaulting to "default".
            if (themeMode == 1) {
                // Dark mode
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                themeImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("darkImage", "default");
            } else {
                // Light mode
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                themeImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("lightImage", "default");
            }
            AppState.themeImage = themeImage;
            // Apply background image
            ViewBackgroundLoader.loadBackground(mainLayout);
        }
        // This local variable shadows the field and looks the root up again by the same id.
        LinearLayout mainLayout = findViewById(R.id.main_layout);
        if (AppState.isTv) {
            mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        } else {
            mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        }
    }

    public final void removePlayer(final int position, final String itemPackageName) {
        // The last position is the add-player sentinel, not a stored player. finish removes this
        // screen, so the list is rebuilt from the database by onCreate the next time it opens.
        if (position == playerList.size()-1) {
            // Add player
            startActivity(new Intent(AddedExternalPlayerActivity.this, ExternalPlayerActivity.class));
            finish();
        } else {
            final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            dialog.setContentView(R.layout.playera_add_alert_box);
            // The dialog takes 95% of each screen dimension; a 1920x1080 display gives 1824x1026.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(width, height);
            // Not cancelable, so back or an outside tap leaves it open and only its buttons act on
            // it.
            dialog.setCancelable(false);
            TextView description = dialog.findViewById(R.id.tv_description);
            description.setText(getResources().getString(R.string.are_you_sure_you_want_to_remove_palyer));
            Button yes = dialog.findViewById(R.id.btn_yes);
            yes.setText(getString(R.string.Remove));
            Button no = dialog.findViewById(R.id.btn_no);
            dialog.show();

            // Listeners are attached after show(). The Remove button's listener is built with the
            // package name of the chosen player.
            yes.setOnClickListener(new ActionClickListener(0, this, itemPackageName));
            no.setOnClickListener(new DialogCancelListener(dialog, 0));
        }
    }
}
