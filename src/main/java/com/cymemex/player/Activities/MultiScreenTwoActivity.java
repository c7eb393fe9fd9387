/*
 * Runs a multi-pane player screen where each pane has a PlayerView, a SimpleExoPlayer slot, an
 * "add channel" hint and a clickable video box. The focus map puts box 1 on top, with boxes 2 and
 * 3 side by side below it. onCreate reads the credentials, server URL and stream format, loads the
 * theme and background images, and for the "Home" key shows a full-size screen selector. It then
 * wires clicks, long clicks and D-pad focus onto the boxes. Players are released with their
 * positions saved when the screen pauses, stops or goes back, and onResume rebuilds shared state
 * on first use and restores the empty-pane hints.
 */
package com.cymemex.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.reflect.Field;

import unnamed.AppUtils;
import unnamed.TwoScreenClickListener;
import unnamed.TwoBoxLongClickListener;
import unnamed.ImageLoadRequest;
import unnamed.BackClickListener;
import unnamed.AppSettings;
import unnamed.ChannelCallback;
import unnamed.FocusHelper;
import unnamed.AppState;
import unnamed.PreferencesHolder;
import unnamed.PlayerSettings;
import unnamed.ColorUtils;
import unnamed.ChannelLoader;
import unnamed.DialogBackKeyListener;
import unnamed.ThemeManager;
import unnamed.ImageLoader;
import unnamed.MenuItemListener;

public class MultiScreenTwoActivity extends BaseActivity {

    /**
     * onCreate replaces this with the intent's "key" extra, which can be null; reloadScreen sets
     * it again.
     */
    public String screenKey = "";
    public Dialog screenDialog;
    public SharedPreferences userPrefs;
    public AppSettings account;
    /**
     * Only streamFormat is initialised here; the other three strings stay null until onCreate
     * fills them from preferences.
     */
    public String username, password, serverUrl, streamFormat = "";
    public ImageView rootImage, backgroundImage;
    public LinearLayout channelLayout1, channelLayout2, channelLayout3;
    public PlayerView playerView1, playerView2, playerView3;
    /**
     * A null slot means the pane has no live player; the release methods set it back to null, and
     * onResume checks it.
     */
    public SimpleExoPlayer player1, player2, player3;
    public LinearLayout videoBox1, videoBox2, videoBox3;
    public String spareText1, spareText2;
    /**
     * Playback position in milliseconds saved from each player right before it is released.
     */
    public long position1 = 0, position2 = 0, position3 = 0;

    /**
     * Sets the key first so the load's callback, which is handed this activity, reads the new
     * value. The load depends on the credentials and server URL from onCreate.
     */
    public static void reloadScreen(MultiScreenTwoActivity activity,
                                    String screenKey) {

        activity.screenKey = screenKey;
        ChannelLoader.loadChannels(activity, activity.username, activity.password, activity.serverUrl, new ChannelCallback(21, activity));

    }

    @Override
    public final void onBackPressed() {
        // All three panes are released after finish, and each release saves its position first.
        super.onBackPressed();
        finish();
        releasePlayer1();
        releasePlayer2();
        releasePlayer3();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, since requesting a window feature after the content
        // exists throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vlcplayer_multiplayer2);
        rootImage = findViewById(R.id.rootImg);
        // A null or "default" theme image leaves the layout's own root image unchanged.
        if (AppState.themeImage != null && !AppState.themeImage.equals("default")) {
            int placeholderId = R.drawable.bg_light;

            ImageLoadRequest request = ImageLoader.with(this)
                    .load(AppState.themeImage);
            // bg_light shows until the theme image has loaded.
            request.loadingPlaceholder = placeholderId;
            request.into(rootImage);
        }

        backgroundImage = findViewById(R.id.rootBgImage);
        account = AppSettings.getInstance(getApplicationContext());

        // The background load is skipped for an empty URL; a null URL would throw on isEmpty.
        if (!account.getBackgroundImageUrl().isEmpty()) {

            ImageLoader.with(this).load(account.getBackgroundImageUrl()).into(backgroundImage);
        }

        // The launching intent carries a "key" extra. If it is absent, screenKey is null and the
        // selector stays closed.
        screenKey = getIntent().getStringExtra("key");
        userPrefs = PreferencesHolder.getInstance(this).prefs;

        SharedPreferences pref = PlayerSettings.getInstance(this).prefs;
        streamFormat = pref.getString("StreamFormat", "");
        username = userPrefs.getString("username", "");
        password = userPrefs.getString("password", "");
        serverUrl = AppSettings.getInstance(this).getBaseUrl();

        // Comparing from the constant side makes a null key simply skip the selector.
        if ("Home".equals(screenKey)) {
            screenDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            screenDialog.setContentView(R.layout.screen_selector_popup);

            // The selector is sized to 99% of the display and truncated: on 1280×720, 1267.2
            // becomes 1267 and 712.8 becomes 712.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.99);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.99);
            screenDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            screenDialog.getWindow().setLayout(width, height);
            // Not cancelable, so neither back nor an outside touch closes it by itself; key events
            // go to the listener set next.
            screenDialog.setCancelable(false);

            CardView default_screen = screenDialog.findViewById(R.id.deafult);
            CardView screen1layout = screenDialog.findViewById(R.id.screen1);
            CardView screen2layout = screenDialog.findViewById(R.id.screen2);
            CardView screen3layout = screenDialog.findViewById(R.id.screen3);
            CardView screen4layout = screenDialog.findViewById(R.id.screen4);
            CardView screen5layout = screenDialog.findViewById(R.id.screen5);
            ImageView backButton = screenDialog.findViewById(R.id.img_cancel);

            screenDialog.setOnKeyListener(new DialogBackKeyListener(8, this));

            // The cards take indices 0 to 5 and the cancel icon takes 6, while the boxes later
            // take 7 to 9 from the same listener class, so the index alone identifies the source.
            default_screen.setOnClickListener(new TwoScreenClickListener(this, 0));

            screen1layout.setOnClickListener(new TwoScreenClickListener(this, 1));

            screen2layout.setOnClickListener(new TwoScreenClickListener(this, 2));

            screen3layout.setOnClickListener(new TwoScreenClickListener(this, 3));

            screen4layout.setOnClickListener(new TwoScreenClickListener(this, 4));

            screen5layout.setOnClickListener(new TwoScreenClickListener(this, 5));

            backButton.setOnClickListener(new TwoScreenClickListener(this, 6));

            screenDialog.show();
        }

        channelLayout1 = findViewById(R.id.ll_add_channel_1);
        playerView1 = findViewById(R.id.video_view_1);
        videoBox1 = findViewById(R.id.app_video_box1_1);
        // Box 1 always takes the first focus here, whatever the device type.
        videoBox1.setFocusableInTouchMode(true);
        videoBox1.requestFocus();

        channelLayout3 = findViewById(R.id.ll_add_channel_3);
        playerView3 = findViewById(R.id.video_view_3);
        videoBox3 = findViewById(R.id.app_video_box_3);

        channelLayout2 = findViewById(R.id.ll_add_channel_2);
        playerView2 = findViewById(R.id.video_view_2);
        videoBox2 = findViewById(R.id.app_video_box_2);

        // this code for full screen layout
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ColorUtils.getColor(this, R.color.colorPrimaryDark));
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = w.getDecorView();
        // Sticky immersive mode hides both system bars and lets an edge swipe reveal them only
        // briefly.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        // The pane numbers and indices do not line up: clicks give box 3 the index 8 and box 2 the
        // index 9, and long clicks give box 3 the index 1 and box 2 the index 2.
        videoBox1.setOnClickListener(new TwoScreenClickListener(this, 7));
        videoBox3.setOnClickListener(new TwoScreenClickListener(this, 8));
        videoBox2.setOnClickListener(new TwoScreenClickListener(this, 9));

        videoBox1.setOnLongClickListener(new TwoBoxLongClickListener(this, INITIAL_VALUE));
        videoBox3.setOnLongClickListener(new TwoBoxLongClickListener(this, 1));
        videoBox2.setOnLongClickListener(new TwoBoxLongClickListener(this, 2));

        View backMultiscreenButton = findViewById(R.id.btn_back_multiscreen);
        // The layout may lack the back button, hence the null checks here and in the focus wiring
        // below.
        if (backMultiscreenButton != null) {
            backMultiscreenButton.setOnClickListener(new BackClickListener(19, this));
        }

        // The same three boxes, fetched again as plain Views for the focus setup.
        View layout1 = findViewById(R.id.app_video_box1_1);
        View layout2 = findViewById(R.id.app_video_box_2);
        View layout3 = findViewById(R.id.app_video_box_3);

        // Focus is enabled before the next-focus ids are set. Down from box 1 goes to box 2 when
        // it exists, otherwise to box 3, and an id naming the box itself keeps focus at that edge.
        FocusHelper.enableFocus(
                backMultiscreenButton,
                layout1,
                layout2,
                layout3
        );

        /* ======================================================================
           ====================== LAYOUT 1 ======================================
           ====================================================================== */
        if (layout1 != null) {
            // UP → Back button (si no existe backMultiscreenButton, apunta a layout1)
            layout1.setNextFocusUpId(backMultiscreenButton != null ? R.id.btn_back_multiscreen : R.id.app_video_box1_1);

            // Izquierda → mismo layout1
            layout1.setNextFocusLeftId(R.id.app_video_box1_1);

            // Derecha → mismo layout1
            layout1.setNextFocusRightId(R.id.app_video_box1_1);

            // Abajo → si hay layout2, mandarlo allí; si no, layout3; si ninguno, quedar en sí mismo
            layout1.setNextFocusDownId(layout2 != null ? R.id.app_video_box_2 : layout3 != null ? R.id.app_video_box_3 : R.id.app_video_box1_1);
        }

        /* ======================================================================
           ====================== LAYOUT 2 ======================================
           ====================================================================== */
        if (layout2 != null) {
            // UP → siempre a layout1
            layout2.setNextFocusUpId(R.id.app_video_box1_1);

            // Izquierda → queda en sí mismo
            layout2.setNextFocusLeftId(R.id.app_video_box_2);

            // Derecha → si hay layout3, vamos a layout3; si no, queda en layout2
            layout2.setNextFocusRightId(layout3 != null ? R.id.app_video_box_3 : R.id.app_video_box_2);

            // Abajo → queda en sí mismo
            layout2.setNextFocusDownId(R.id.app_video_box_2);
        }

        /* ======================================================================
           ====================== LAYOUT 3 ======================================
           ====================================================================== */
        if (layout3 != null) {
            // UP → siempre a layout1
            layout3.setNextFocusUpId(R.id.app_video_box1_1);

            // Izquierda → si hay layout2, vamos a layout2; si no, queda en layout3
            layout3.setNextFocusLeftId(layout2 != null ? R.id.app_video_box_2 : R.id.app_video_box_3);

            // Derecha → queda en sí mismo
            layout3.setNextFocusRightId(R.id.app_video_box_3);

            // Abajo → queda en sí mismo
            layout3.setNextFocusDownId(R.id.app_video_box_3);
        }

        /* ======================================================================
           ====================== Back Button ====================================
           ====================================================================== */
        if (backMultiscreenButton != null) {
            // Abajo → siempre a layout1
            backMultiscreenButton.setNextFocusDownId(R.id.app_video_box1_1);
        }


    }

    /**
     * Long-click index for box 1.
     */
    public final static int INITIAL_VALUE = 0;

    /**
     * Opens a themed popup menu anchored on the given view, passing id on to the item listener so
     * the chosen item can refer to it.
     */
    public final void showScreenMenu(View v, final String id) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MenuItems);
        PopupMenu popup = new PopupMenu(ctw, v);
        popup.inflate(R.menu.menu_multiplayer);
        // The item listener is set before the icon workaround, whose failure path returns early.
        popup.setOnMenuItemClickListener(new MenuItemListener(7, this, id));
        // Uses reflection on PopupMenu's private helper to force item icons to show. On any
        // exception it logs a warning and shows the menu without icons, so the menu opens on both
        // paths.
        try {
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popup);
            menuPopupHelper.getClass().getDeclaredMethod(
                    "setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
        } catch (Exception e) {
            Log.w("TAG", "error forcing menu icons to show", e);
            popup.show();
            return;
        }

        popup.show();
    }


    @Override
    public final void onPause() {
        // Releasing on pause frees every live player as soon as the screen leaves the foreground;
        // onStop repeats the calls without effect, thanks to the null checks.
        super.onPause();
        releasePlayer1();
        releasePlayer2();
        releasePlayer3();
    }

    /**
     * The position is taken before release, while the player still exists. The field is then
     * nulled so repeat calls do nothing and onResume treats the pane as empty.
     */
    public final void releasePlayer1() {
        if (player1 != null) {
            position1 = player1.getCurrentPosition();
            player1.release();
            player1 = null;
        }
    }

    public final void releasePlayer3() {
        if (player3 != null) {
            position3 = player3.getCurrentPosition();
            player3.release();
            player3 = null;
        }
    }

    public final void releasePlayer2() {
        if (player2 != null) {
            position2 = player2.getCurrentPosition();
            player2.release();
            player2 = null;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Release player when Activity is stopped
        releasePlayer1();
        releasePlayer2();
        releasePlayer3();
    }

    @Override
    public final void onResume() {

        super.onResume();

        // A null AppState.fetchInstance is taken to mean the process-wide state is not built yet. This
        // block therefore runs once per process until fetch is set: it detects TV mode, creates
        // the shared Fetch instance with at most 3 concurrent downloads, and restores the theme
        // mode and theme image.
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);

            // Builds the shared download client with logging on and a limit of 3 parallel
            // downloads.
            final FetchConfiguration fetchConfiguration =
                    AppUtils.buildFetchConfiguration(
                            new FetchConfiguration.Builder(this).enableLogging(true).setDownloadConcurrentLimit(3),
                            1000
                    );

            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);

            AppSettings appSettings = AppSettings.getInstance(this);

            // Mode 1 means night mode with the "darkImage" entry; any other mode means day mode
            // with "lightImage".
            if (appSettings.getThemeMode() == 1) {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("lightImage", "default");
            }

            // The theme image was first read just above on this path, so it is applied here too
            // rather than only in onCreate.
            if (AppState.themeImage != null && !AppState.themeImage.equals("default")) {
                int placeholderId = R.drawable.bg_light;

                ImageLoadRequest request = ImageLoader.with(this)
                        .load(AppState.themeImage);
                request.loadingPlaceholder = placeholderId;
                request.into(rootImage);
            }
        }

        // onPause/onStop released the players: an empty pane shows its "add channel" hint again.
        if (player1 == null) channelLayout1.setVisibility(View.VISIBLE);
        if (player2 == null) channelLayout2.setVisibility(View.VISIBLE);
        if (player3 == null) channelLayout3.setVisibility(View.VISIBLE);

        FrameLayout main_layout = findViewById(R.id.main_layout);

        // Immersive flags are reapplied on each resume because the system may clear them while the
        // activity is in the background.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        main_layout.setSystemUiVisibility(uiOptions);

    }
}
