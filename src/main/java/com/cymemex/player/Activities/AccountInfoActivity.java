/*
 * Shows the signed-in account's subscription details, all read from the preferences held by
 * PreferencesHolder. onCreate loads the background and logo from AppSettings, resolves every view,
 * calls updateInfo, then wires the buttons and window colours. updateInfo styles the status and
 * plan badges from the stored status and trial flag. When the layout carries the dashboard views,
 * it also uses parseDate and formatDate to work out days left, elapsed term and connection usage.
 * onResume rebuilds the shared AppState download instance and theme when it is missing, and
 * reapplies immersive flags on every resume. setRefreshing switches the refresh button between its
 * idle and busy looks.
 */
package com.cymemex.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.ColorUtils;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader;
import unnamed.PreferencesHolder;
import unnamed.SqlUtils;
import unnamed.RetryPlayTask;
import unnamed.ThemeManager;
import unnamed.ViewBackgroundLoader;
import unnamed.ViewClickListener;

public class AccountInfoActivity extends BaseActivity {
    /**
     * Taken from PreferencesHolder; updateInfo fetches it again from the holder on every call
     * before reading the account keys.
     */
    public SharedPreferences prefs;
    public TextView usernameText, usernameLabel, statusText, paidText, expiryDateText,
            trialText, activeConnText, createdAtText, maxConnText,
            avatarInitial, avatarName;
    // Dashboard views (may be null if layout doesn't contain them)
    public ImageView backgroundImage, rootBgImage, logoImage;
    public TextView daysBig, daysSub, termStart, termEnd, termStartLabel, termEndLabel,
            connValue, planValue, serverMessage, refreshLabel;
    public LinearProgressIndicator termProgress, connProgress;
    public View serverMessageLayout;
    public View logoutButton, backButton, refreshButton;
    public ProgressBar refreshProgress;
    public ViewGroup mainLayout;
    public boolean refreshing = false;
    /**
     * Raw strings from the last updateInfo call; they start empty, so parseDate and the equals
     * checks see no data before the first read.
     */
    public String isTrial = "", status = "", expDate = "", createdAt = "";
    public Dialog dialog;

    // Supported API date layouts. Tried in order; first that parses wins.
    public static final String[] DATE_FORMATS = {
            "dd-MM-yyyy",            // e.g. 11-08-2026
            "MMMM dd, yyyy",         // e.g. February 02, 2027
            "MMMM  dd, yyyy"         // double-space variant
    };

    // ----------------------------------------------------------------- lifecycle

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_account_info);
        // Apply background image
        mainLayout = findViewById(R.id.main_layout);            // root of activity_account_info
        // The root layout background is applied first. rootBgImage then gets the AppSettings image
        // only when its URL is non-empty; an empty URL leaves rootBgImage as the layout defines
        // it.
        ViewBackgroundLoader.loadBackground(mainLayout);
        // Apply layered background image
        rootBgImage = (ImageView) findViewById(R.id.rootBgImage);
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        if (!appSettings.getBackgroundImageUrl().isEmpty()) {
            ImageLoader.with(this).load(appSettings.getBackgroundImageUrl()).into(rootBgImage);
        }
        // Apply logo image
        logoImage = (ImageView) findViewById(R.id.logo);
        if (!appSettings.getLogoUrl().isEmpty()) {
            ImageLoadRequest logoRequest = ImageLoader.with(this).load(appSettings.getLogoUrl());
            // The bundled logo is used both while the remote logo loads and when it fails, so a
            // bad URL still shows the bundled logo.
            logoRequest.loadingPlaceholder = R.drawable.logo;
            logoRequest.errorPlaceholder = R.drawable.logo;
            logoRequest.into(logoImage);
        } else {
            logoImage.setImageResource(R.drawable.logo); // Default logo
        }
        logoImage.setOnClickListener(new ViewClickListener(this, 4));
        // Apply Immersive activity
        int flags = AppState.isTv
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                : View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        mainLayout.setSystemUiVisibility(flags);
        mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        prefs = PreferencesHolder.getInstance(this).prefs;
        usernameText = (TextView) findViewById(R.id.tv_username);
        usernameLabel = (TextView) findViewById(R.id.tv_username_label);
        statusText = (TextView) findViewById(R.id.tv_status);
        paidText = (TextView) findViewById(R.id.tv_status_paid);
        backgroundImage = (ImageView) findViewById(R.id.imgBg);
        avatarInitial = (TextView) findViewById(R.id.tv_avatar_initial);
        avatarName = (TextView) findViewById(R.id.tv_avatar_name);

        trialText = (TextView) findViewById(R.id.tv_is_trial);
        activeConnText = (TextView) findViewById(R.id.tv_active_conn);
        createdAtText = (TextView) findViewById(R.id.tv_created_at);
        expiryDateText = (TextView) findViewById(R.id.tv_expiry_date);
        maxConnText = (TextView) findViewById(R.id.tv_max_connections);

        // Resolve dashboard views. findViewById returns null when the layout
        // lacks them, so every view-use below guards against null.
        daysBig = (TextView) findViewById(R.id.tv_days_big);
        daysSub = (TextView) findViewById(R.id.tv_days_sub);
        termStart = (TextView) findViewById(R.id.tv_term_start);
        termEnd = (TextView) findViewById(R.id.tv_term_end);
        termStartLabel = (TextView) findViewById(R.id.tv_term_start_lbl);
        termEndLabel = (TextView) findViewById(R.id.tv_term_end_lbl);
        connValue = (TextView) findViewById(R.id.tv_conn_val);
        planValue = (TextView) findViewById(R.id.tv_plan_val);
        serverMessage = (TextView) findViewById(R.id.tv_server_msg);
        refreshLabel = (TextView) findViewById(R.id.tv_refresh_label);
        termProgress = (LinearProgressIndicator) findViewById(R.id.pb_term);
        connProgress = (LinearProgressIndicator) findViewById(R.id.pb_conn);
        serverMessageLayout = findViewById(R.id.ll_server_msg);

        logoutButton = findViewById(R.id.logout);
        backButton = findViewById(R.id.btn_back_account_info);

        refreshButton = findViewById(R.id.btn_refresh);
        refreshProgress = (ProgressBar) findViewById(R.id.progress_refresh);

        // Runs only after every lookup above, because updateInfo writes into these text views and
        // tests the dashboard views for null.
        updateInfo();

        logoutButton.setOnClickListener(new ViewClickListener(this, 0));
        backButton.setOnClickListener(new ViewClickListener(this, 1));
        refreshButton.setOnClickListener(new BackClickListener(0, this));

        Window window = getWindow();
        // Translucent status is cleared and system-bar background drawing is enabled first,
        // because setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
        // and FLAG_TRANSLUCENT_STATUS cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.getColor(this, R.color.colorPrimaryDark));

        // On TV, let the refresh button take focus in touch mode.
        if (AppState.isTv) {
            refreshButton.setFocusableInTouchMode(true);
        }
        // Posting defers the task until after onCreate returns and the button is attached, instead
        // of running it inline.
        refreshButton.post(new RetryPlayTask(0, this));
    }

    // On TV, DPAD_CENTER (23) / ENTER (66) / NUMPAD_ENTER (160) click the
    // focused view, unless it is a text field.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled, so one press gives one click rather than a click on both down
        // and up. Returning true consumes the event, so the superclass never sees it.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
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
    public final void onResume() {
        super.onResume();
        // Re-initialise shared state and background when the download manager is not set up
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);
            // Logging is on and at most three downloads run at once. 1000L is passed through to
            // buildFetchConfiguration as given.
            FetchConfiguration fetchConfiguration = AppUtils.buildFetchConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);
            AppSettings smartSettings = AppSettings.getInstance(this);
            int themeMode = smartSettings.getThemeMode();
            String themeImage;
            // Theme mode 1 selects night mode and any other value selects day mode. The matching
            // image name comes from the LPTV_PREF file, with "default" when the key is absent.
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
            ViewBackgroundLoader.loadBackground(mainLayout);
        }

        // Unlike the block above, these flags are reapplied on every resume, not only the first.
        int flags = AppState.isTv
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                : View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        mainLayout.setSystemUiVisibility(flags);
    }

    // ----------------------------------------------------------------- refresh state

    /**
     * Toggles the refresh button between normal and in-progress state; the
     * button is not clickable while a refresh is in progress.
     */
    public final void setRefreshing(boolean isRefreshing) {
        // Label, spinner, alpha and clickability change together. At 0.75 alpha the button looks
        // dimmed while it ignores clicks.
        refreshLabel.setText(isRefreshing ? R.string.acct_refreshing : R.string.account_refresh);
        refreshProgress.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
        refreshButton.setAlpha(isRefreshing ? 0.75f : 1f);
        refreshButton.setClickable(!isRefreshing);
    }

    /**
     * Reads the account keys from preferences and repaints the account views, so it can run again
     * after a refresh. The status badge, paid badge and background image are first reset to the
     * active/paid look and only then overridden, so their styling from an earlier call does not
     * carry over.
     */
    public final void updateInfo() {
        /*Data of the user*/
        prefs = PreferencesHolder.getInstance(this).prefs;
        status = prefs.getString("status", "");
        isTrial = prefs.getString("is_trial", "");
        expDate = prefs.getString("exp_date", "");
        createdAt = prefs.getString("created_at", "");
        String username = prefs.getString("username", "");
        // For an activation-code login the label changes. The text is then built from the
        // username, AppState.getMacAddress and a closing parenthesis.
        if (PreferencesHolder.getInstance(this).prefs.getBoolean("isActivationCode", false)) {
            usernameLabel.setText(getString(R.string.account_active_code));
            usernameText.setText(SqlUtils.wrap(username, " (").append(AppState.getMacAddress(this)).append(")").toString());
        } else {
            usernameLabel.setText(getString(R.string.account_username));
            usernameText.setText(username);
        }

        // Avatar: first letter as uppercase initial + username as name.
        if (!username.isEmpty()) {
            avatarInitial.setText(String.valueOf(username.charAt(0)).toUpperCase());
            avatarName.setText(username);
        }

        statusText.setText(status);
        /* For paid accounts: Paid */
        int greenColor = Color.parseColor("#0cdc78");
        int cyanColor = Color.parseColor("#0EBEF5");
        backgroundImage.setImageResource(R.drawable.img_active);
        statusText.setTextColor(greenColor);
        statusText.setBackgroundResource(R.drawable.bg_badge_active);
        statusText.setBackgroundTintList(null);
        tintCompoundDrawables(statusText, greenColor);
        paidText.setText(getString(R.string.account_paid));
        paidText.setTextColor(cyanColor);
        paidText.setBackgroundResource(R.drawable.bg_badge_paid);
        paidText.setBackgroundTintList(null);
        tintCompoundDrawables(paidText, cyanColor);
        // Any status other than Active, compared case-insensitively (for example "Expired" or an
        // empty string), switches the badge and background to the expired look.
        if (!status.equalsIgnoreCase("Active")) {
            backgroundImage.setImageResource(R.drawable.img_expired);
            int redColor = ColorUtils.getColor(this, R.color.red);
            statusText.setTextColor(redColor);
            statusText.setBackgroundResource(R.drawable.bg_badge_inactive);
            statusText.setBackgroundTintList(null);
            tintCompoundDrawables(statusText, redColor);
        }

        // Trial flag: "0" = No, "1" = Yes (with the trial badge).
        if (isTrial.equals("0")) {
            trialText.setText(getResources().getString(R.string.no));
        } else if (isTrial.equals("1")) {
            trialText.setText(getResources().getString(R.string.yes));
            int orangeColor = ColorUtils.getColor(this, R.color.color_orange);
            paidText.setText(getString(R.string.account_trial));
            paidText.setTextColor(orangeColor);
            paidText.setBackgroundResource(R.drawable.bg_badge_trial);
            paidText.setBackgroundTintList(null);
            tintCompoundDrawables(paidText, orangeColor);
            if (status.equalsIgnoreCase("Active")) {
                backgroundImage.setImageResource(R.drawable.img_trial);
            }
        }

        activeConnText.setText(prefs.getString("active_cons", ""));
        createdAtText.setText(createdAt);
        // The raw text is shown first. On dashboard layouts, expiryDateText is overwritten further
        // down with the dd-MM-yyyy form.
        expiryDateText.setText(expDate);

        maxConnText.setText(prefs.getString("max_connections", ""));

        // ---- Dashboard sections. Only run on a layout that carries these views;
        // every guard below keeps the code safe either way. -------------------
        if (daysBig != null) {
            // parseDate returns 0 for a missing or unparsable date, which is why both tests below
            // use <= 0.
            long expMillis = parseDate(expDate);
            long createdMillis = parseDate(createdAt);
            long now = System.currentTimeMillis();

            final boolean noExp = expMillis <= 0;          // missing or unparsable expiry date
            // expired is false whenever there is no expiry, so the plan colour below never treats
            // an unlimited account as expired.
            final boolean expired = !noExp && expMillis <= now;

            // Big days-remaining figure.
            if (noExp) {
                daysBig.setText(getString(R.string.acct_unlimited));
                if (daysSub != null) daysSub.setVisibility(View.GONE);
                if (termProgress != null) termProgress.setVisibility(View.GONE);
                if (termEnd != null) termEnd.setVisibility(View.GONE);
            } else {
                // Days are rounded up: 1.5 days left gives 2, and 2 hours left gives 1. A future
                // expiry therefore yields at least 1 and a past one at most 0, so the days <= 0
                // branch is taken exactly when the term has ended.
                long days = (long) Math.ceil((expMillis - now) / 86_400_000.0);
                if (days <= 0) {
                    daysBig.setText(getString(R.string.acct_expired_now));
                    if (daysSub != null) daysSub.setVisibility(View.GONE);
                } else {
                    daysBig.setText(getResources().getQuantityString(
                            R.plurals.acct_days_left, (int) days, (int) days));
                    if (daysSub != null) daysSub.setVisibility(View.VISIBLE);
                }
                // Term progress bar: fraction of the subscription elapsed.
                if (termProgress != null) {
                    termProgress.setVisibility(View.VISIBLE);
                    int pct;
                    // Without a parsable start date before the expiry, the bar is shown full.
                    if (createdMillis <= 0 || expMillis <= createdMillis) {
                        // No usable start date - avoid showing a bogus "elapsed".
                        pct = 100;
                    } else {
                        // Elapsed share of the term, computed in long. With creation on day 0,
                        // expiry on day 30 and now on day 15, the result is 50. Before the start
                        // it goes negative and after the end it exceeds 100; the next line clamps
                        // both to 0..100.
                        pct = (int) (((now - createdMillis) * 100) / (expMillis - createdMillis));
                    }
                    termProgress.setProgress(Math.max(0, Math.min(100, pct)));
                }
                if (termEnd != null) {
                    termEnd.setVisibility(View.VISIBLE);
                    termEnd.setText(formatDate(expDate));
                }
            }
            if (termEndLabel != null) {
                termEndLabel.setVisibility(noExp ? View.GONE : View.VISIBLE);
            }

            // Only show the start date when one was given.
            boolean createdValid = createdAt != null && !createdAt.trim().isEmpty();
            if (termStart != null) {
                termStart.setVisibility(createdValid ? View.VISIBLE : View.INVISIBLE);
                if (createdValid) termStart.setText(formatDate(createdAt));
            }
            if (termStartLabel != null) {
                termStartLabel.setVisibility(createdValid ? View.VISIBLE : View.INVISIBLE);
            }

            // ---- Subscription facts + connections + plan ----
            if (expiryDateText != null) expiryDateText.setText(formatDate(expDate));

            String activeStr = prefs.getString("active_cons", "");
            int active = 0;
            // A missing or non-numeric count becomes 0 instead of failing; trim lets " 3 " parse
            // as 3.
            if (activeStr != null) { try { active = Integer.parseInt(activeStr.trim()); } catch (Exception ignored) {} }
            String maxStr = prefs.getString("max_connections", "");
            int max = 0;
            if (maxStr != null) { try { max = Integer.parseInt(maxStr.trim()); } catch (Exception ignored) {} }

            if (connValue != null) {
                // With a known max this reads, for example, "3 / 5"; otherwise only the active
                // count, never below 0.
                connValue.setText(max > 0 ? (active + " / " + max) : String.valueOf(Math.max(active, 0)));
            }
            // Connection usage is meaningless without a known max - hide the bar only
            // when we have nothing to compare against.
            if (connProgress != null) {
                if (max > 0) {
                    connProgress.setVisibility(View.VISIBLE);
                    // active * 100L is done in long so large counts cannot overflow int. 3 of 4
                    // gives 75, while 6 of 4 gives 150, which is clamped to 100.
                    connProgress.setProgress(Math.max(0, Math.min(100, (int) (active * 100L / max))));
                } else {
                    connProgress.setVisibility(View.GONE);
                }
            }

            if (planValue != null) {
                boolean trial = "1".equals(isTrial);
                planValue.setText(getString(trial ? R.string.account_trial : R.string.acct_plan_paid));
                // The plan turns red when the status is not Active or the expiry has passed.
                // Otherwise it is orange for a trial and green for a paid plan.
                boolean activeStatus = "Active".equalsIgnoreCase(status == null ? "" : status.trim())
                        && !expired;
                int planColor;
                if (!activeStatus) {
                    planColor = ColorUtils.getColor(this, R.color.red);
                } else {
                    planColor = trial ? ColorUtils.getColor(this, R.color.color_orange)
                            : ColorUtils.getColor(this, R.color.palette_green_500);
                }
                planValue.setTextColor(planColor);
            }

            // Server message: only surface when the provider actually sent one.
            String message = prefs.getString("message", "");
            if (serverMessageLayout != null) {
                // The trimmed message is used both for the emptiness test and for the text shown,
                // so a whitespace-only message hides the section.
                boolean hasMessage = message != null && !message.trim().isEmpty();
                serverMessageLayout.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
                if (hasMessage && serverMessage != null) {
                    serverMessage.setText(message.trim());
                }
            }
        }
    }

    // ----------------------------------------------------------------- helpers

    /** Returns {@code raw} reformatted as {@code dd-MM-yyyy}, or {@code raw} trimmed
     *  (empty if null) if it can't be parsed as a date. */
    public static String formatDate(String raw) {
        // Example: "February 02, 2027" becomes "02-02-2027", while "soon" comes back unchanged and
        // " soon " comes back as "soon".
        long millis = parseDate(raw);
        if (millis <= 0) {
            return raw == null ? "" : raw.trim();
        }
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(millis));
    }

    /** Parses a provider date string into epoch millis, or 0 if it isn't a date. */
    public static long parseDate(String raw) {
        if (raw == null) return 0;
        raw = raw.trim();
        if (raw.isEmpty()) return 0;
        // Formats are tried in DATE_FORMATS order with Locale.ENGLISH, so English month names
        // parse whatever the device locale. "11-08-2026" matches the first format; "February 02,
        // 2027" fails it on the non-digit day and matches the second.
        for (String fmt : DATE_FORMATS) {
            try {
                // SimpleDateFormat holds mutable parse state, and a fresh one is created for each
                // attempt here rather than shared.
                Date d = new SimpleDateFormat(fmt, Locale.ENGLISH).parse(raw);
                if (d != null) return d.getTime();
            } catch (Exception ignore) {
                // try next format
            }
        }
        // Callers treat any value <= 0 as no date, so a date at or before the epoch is handled the
        // same as an unparsable one.
        return 0;
    }

    /** Tints every compound drawable of the view. */
    public static void tintCompoundDrawables(TextView view, int color) {
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views using the same drawable resource. Both the absolute (left/top/right/bottom) and
        // relative (start/top/end/bottom) sets are tinted, so drawables set either way get the
        // colour.
        for (Drawable d : view.getCompoundDrawables()) {
            if (d != null) d.mutate().setTint(color);
        }
        for (Drawable d : view.getCompoundDrawablesRelative()) {
            if (d != null) d.mutate().setTint(color);
        }
    }
}
