/*
 * A speed test screen. onCreate loads an optional background image, looks up the ping, upload and
 * download labels, and wires SpeedTestClickListener to the back button (0) and the test button
 * (1). It then gives the test button initial focus. onResume repeats the shared AppState setup
 * used by other screens and hides the system bars. speedToBarProgress converts a speed into a
 * speed-bar position from 0 to 240 using a piecewise scale. The static progress fields are shared
 * by every instance of the screen.
 */
package com.cymemex.player.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;

import unnamed.AppUtils;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ColorUtils;
import unnamed.SpeedTestClickListener;
import unnamed.ThemeManager;
import unnamed.ViewBackgroundLoader;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader;

public class SpeetTestActivity extends BaseActivity {

    /**
     * Static, so shared across instances and kept when the activity is recreated within the same
     * process; both start at 0.
     */
    public static int progressValue;
    public static int progressMax;

    public ImageView backgroundImage;
    public View backButton;
    public ImageView speedBarImage;
    public RelativeLayout testButton;
    public TextView pingText;
    public TextView uploadText;
    public TextView downloadText;
    public RelativeLayout mainLayout;
    public TextView messageText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);

        backButton = findViewById(R.id.backButton);
        backgroundImage = findViewById(R.id.rootBgImage);

        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());

        // An empty URL leaves the layout's own background in place.
        if (!appSettings.getBackgroundImageUrl().isEmpty()) {
            ImageLoadRequest backgroundRequest = ImageLoader.with(this).load(appSettings.getBackgroundImageUrl());
            backgroundRequest.into(backgroundImage);
        }

        mainLayout = findViewById(R.id.main_layout);
        ViewBackgroundLoader.loadBackground(mainLayout);

        testButton = findViewById(R.id.test_button);
        messageText = findViewById(R.id.tvMessage);
        speedBarImage = findViewById(R.id.barImage);
        pingText = findViewById(R.id.ping_text);
        uploadText = findViewById(R.id.upl_text);
        downloadText = findViewById(R.id.down_text);

        backButton.setOnClickListener(new SpeedTestClickListener(this, 0));
        testButton.setOnClickListener(new SpeedTestClickListener(this, 1));

        // Translucency must be cleared and bar backgrounds enabled for the status bar colour to
        // show.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.getColor(this, R.color.colorPrimaryDark));

        if (AppState.isTv) {
            // In touch mode a view not focusable in touch mode cannot take focus, so this lets
            // requestFocus below land on TV and the D-pad starts on the test button.
            testButton.setFocusableInTouchMode(true);
        }
        testButton.requestFocus();
    }

    // On TV devices, confirm keys click the focused view.
    @Override
    public final boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // Acting only on key-down gives one click per press, and EditText is skipped so it keeps
        // its own Enter handling.
        if (AppState.isTv && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || 
                keyCode == android.view.KeyEvent.KEYCODE_NUMPAD_ENTER || 
                keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
                android.view.View currentFocus = getCurrentFocus();
                if (currentFocus != null && !(currentFocus instanceof android.widget.EditText)) {
                    currentFocus.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first screen to resume creates the shared download client (logging on, at most 3
        // concurrent downloads) and picks night or day mode from theme mode 1 or otherwise. Later
        // screens skip this block.
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration.Builder builder = new FetchConfiguration.Builder(this).enableLogging(true).setDownloadConcurrentLimit(3);
            FetchConfiguration fetchConfiguration = AppUtils.buildFetchConfiguration(builder, 1000L);
            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);
            if (AppSettings.getInstance(this).getThemeMode() == 1) {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            // Reloads the main layout background after the theme is set, using the field assigned
            // in onCreate.
            ViewBackgroundLoader.loadBackground(mainLayout);
        }
        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        // TV gets sticky immersive mode, where bars hide again by themselves after a swipe; other
        // devices get plain immersive mode, reapplied on each resume.
        mainLayout.setSystemUiVisibility(AppState.isTv
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE
                : View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    // Maps a speed to a position on the speed bar, with a different scale per range; above 100 gives the full 240.
    public static int speedToBarProgress(SpeetTestActivity activity, double speed) {
        // Piecewise linear and continuous at each boundary: 1→30, 10→90, 30→150, 50→180, 100→240.
        // For example, 20 gives 3×10+90 = 120, and 0.5 gives 15. Each product is truncated before
        // its offset is added. Negative input gives a negative result. NaN fails every test and
        // gives 240.
        if (speed <= 1.0d) {
            return (int) (30.0d * speed);
        } else if (speed <= 10.0d) {
            // Each upper bound is inclusive, so exactly 10 takes this branch: 6×10+30 = 90,
            // matching the start of the next range.
            return ((int) (6.0d * speed)) + 30;
        } else if (speed <= 30.0d) {
            return ((int) (3.0d * (speed - 10.0d))) + 90;
        } else if (speed <= 50.0d) {
            // For example, 40 gives 1.5×10 = 15, plus 150 = 165.
            return ((int) (1.5d * (speed - 30.0d))) + 150;
        } else if (speed <= 100.0d) {
            return ((int) (1.2d * (speed - 50.0d))) + 180;
        } else {
            // Any speed above 100 pins the bar at its 240 maximum.
            return 240;
        }
    }
}
