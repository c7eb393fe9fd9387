/*
 * Sign-in screen offering two methods, an activation code and a username with password, picked by
 * tabs whose visibility and default come from shared preferences. onCreate binds the views,
 * applies layout, focus and prefill rules, and wires listener objects that each receive this
 * activity; onResume sets up process-wide download, theme and TV state once per process.
 * startLoginWithCandidates builds a deduplicated list of base URLs and starts tryBaseUrl at index
 * 0, handing the list, index and credentials to that request's listeners. Static helpers map
 * failed responses to error codes, spot HTML and block pages, and report refusals. Saved accounts
 * in DatabaseHelper set the saved-users button's visibility, and that visibility feeds the D-pad
 * links computed by updateFocusLinks.
 */
package com.cymemex.player.Activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.GetterSetter.RecentUser;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ActivationCodeErrorListener;
import unnamed.ActivationCodeListener;
import unnamed.BackClickListener;
import unnamed.BaseUrlErrorCallback;
import unnamed.CacheStore;
import unnamed.ColorUtils;
import unnamed.DatabaseHelper;
import unnamed.EditorActionHandler;
import unnamed.ErrorCodeMapper;
import unnamed.GlobalLayoutListener;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader;
import unnamed.LoginResponseListener;
import unnamed.LoginViewCallback;
import unnamed.ModeClickListener;
import unnamed.PasswordToggleListener;
import unnamed.RequestQueueHolder;
import unnamed.TitleSizeMatcher;
import unnamed.ScrollChangeListener;
import unnamed.ServiceRegistry;
import unnamed.SubmitClickListener;
import unnamed.ThemeManager;
import unnamed.UsernameLoginErrorListener;
import unnamed.UsernameLoginListener;
import unnamed.ViewBackgroundLoader;

public class LoginUsernamePasswordActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0;

    public EditText activeCodeInput, usernameInput, passwordInput;
    public Button submitButton, submitCodeButton, refreshButton, vpnButton;
    public RelativeLayout activationCodeTab, userLoginTab;
    public ImageView activeCodeSelection, userLoginSelection, logoImage;
    public ProgressBar progressBar;

    public ImageView rootBgImage;
    public RelativeLayout mainLayout;

    public TextView activeCodeText, userLoginText;
    public LinearLayout methodSwitchLayout;
    public LinearLayout activeCodeLayout, userLoginLayout;

    /**
     * Id of the submit button for the shown method: rl_bt_submit_code for the activation tab,
     * rl_bt_submit otherwise. updateFocusLinks routes focus up to it from the saved-users button
     * or the bottom row.
     */
    public int defaultFocusId = R.id.rl_bt_submit;
    public String decodedString = "";
    // Last block page body received, shown in a dialog once every candidate URL has failed.
    public String blockedPageHtml = null;

    // Profile name passed in by the caller; stored with the saved account.
    public String profileName = null;

    // Saved-accounts entry point: visible only when at least one account is saved.
    public View savedUsersButton;
    public TextView savedUsersCountText;

    /** First screen on launch: the saved-account list when any account exists, otherwise manual sign-in. */
    public static Intent resolveStartIntent(Activity context) {
        try {
            // A database error is caught below, so this screen is the fallback whenever the saved
            // list is empty or can't be read.
            if (!new DatabaseHelper(context).getRecentUsers().isEmpty()) {
                return new Intent(context, AllUsersListActivity.class);
            }
        } catch (Throwable t) {
            Log.w("LoginUserPass", "saved-account lookup failed: " + t.getMessage());
        }
        return new Intent(context, LoginUsernamePasswordActivity.class);
    }

    /** Collects the candidate base URLs and tries them in order. */
    public static void startLoginWithCandidates(LoginUsernamePasswordActivity activity, String username, String password) {
        // Cleared first so a block page captured on an earlier attempt is not shown after this
        // round fails.
        activity.blockedPageHtml = null;
        AppSettings settings = AppSettings.getInstance(activity);
        // The candidates preference is a list split on commas, semicolons or whitespace. When it
        // is blank, the single configured base URL is used as the only candidate.
        String raw = settings.prefs.getString("burl_candidates", "");
        if (raw == null) raw = "";
        if (raw.trim().isEmpty()) {
            raw = settings.getBaseUrl();
        }
        ArrayList<String> urls = new ArrayList<>();
        // For example, "alpha/, beta;alpha" splits into "alpha/", "beta" and "alpha". Trailing
        // slashes are stripped and the duplicate is dropped, giving [alpha, beta]. Empty pieces,
        // such as the one a leading separator yields, are skipped.
        for (String u : raw.split("[,;\\s]+")) {
            u = u.trim();
            while (u.endsWith("/")) u = u.substring(0, u.length() - 1);
            if (!u.isEmpty() && !urls.contains(u)) urls.add(u);
        }
        // With no usable URL there is nothing to try, so the spinner is hidden and a generic login
        // failure is shown.
        if (urls.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.error_auth_login_failed), Toast.LENGTH_SHORT).show();
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        activity.tryBaseUrl(urls, 0, username, password);
    }

    /** Formats a Unix time in seconds as "MMMM dd, yyyy". */
    public static String formatDate(LoginUsernamePasswordActivity activity, long seconds) {
        // Seconds are multiplied by 1000 to get milliseconds. The long literal keeps the product
        // in long arithmetic.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(seconds * 1000L);
        // English month names, so AccountInfoActivity.parseDate (Locale.ENGLISH) reads it back.
        return new java.text.SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    public static void saveRecentUser(LoginUsernamePasswordActivity activity, String username, String password) {
        try {
            // profileName stays null unless the launching intent carried prefill_profile_name. A
            // database failure is only logged and does not stop the login flow.
            new DatabaseHelper(activity).addRecentUser(new RecentUser(activity.profileName, username, password));
        } catch (Throwable t) {
            Log.w("LoginUserPass", "could not save account to the sign-in list: " + t.getMessage());
        }
    }

    /** Shows why the server refused the login; activationCode picks the activation-code wording. */
    public static void showLoginRefused(LoginUsernamePasswordActivity activity, int reason, boolean activationCode) {
        // The message comes from AppUtils.ordinalOf(reason), while the log name below switches on
        // the raw reason. Ordinal 2 means banned, 3 disabled, 4 expired and 5 inactive; any other
        // value falls back to invalid details or credentials.
        int ordinal = AppUtils.ordinalOf(reason);
        // Worked case: ordinal 3 with activationCode true gives error_auth_code_disabled, and with
        // false gives error_account_disabled. Expired and inactive use the same string for both
        // methods.
        int messageId = ordinal != 2
                ? ordinal != 3
                ? ordinal != 4
                ? ordinal != 5 ? activationCode ? R.string.error_auth_invalid_login_details : R.string.error_auth_invalid_credentials
                : R.string.error_account_inactive : R.string.error_account_expired
                : activationCode ? R.string.error_auth_code_disabled : R.string.error_account_disabled
                : activationCode ? R.string.error_auth_code_banned : R.string.error_account_banned;
        StringBuilder builder = new StringBuilder("login refused: ");
        String reasonName;
        switch (reason) {
            case 1:
                reasonName = "NONE";
                break;
            case 2:
                reasonName = "INVALID_CREDENTIALS";
                break;
            case 3:
                reasonName = "ACCOUNT_BANNED";
                break;
            case 4:
                reasonName = "ACCOUNT_DISABLED";
                break;
            case 5:
                reasonName = "ACCOUNT_EXPIRED";
                break;
            case 6:
                reasonName = "ACCOUNT_INACTIVE";
                break;
            default:
                reasonName = "null";
                break;
        }
        Log.w("LoginUserPass", builder.append(reasonName).append(activationCode ? " (activation code)" : "").toString());
        Toast.makeText(activity, activity.getString(messageId), Toast.LENGTH_LONG).show();
        // progressBar is assigned partway through onCreate, so it is null-checked here rather than
        // assumed.
        View progress = activity.progressBar;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /** Maps the HTTP status and body of a failed request to a login error code; 1 when there is no response. */
    public static int errorCodeOf(VolleyError error) {
        // A null error, or one without a network response such as a timeout or no connection,
        // falls through and returns 1.
        if (error != null) {
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                String body = null;
                try {
                    byte[] data = response.data;
                    if (data != null) {
                        // The body is decoded as UTF-8. If decoding fails it stays null, and the
                        // mapper still gets the status code.
                        body = new String(data, "UTF-8");
                    }
                } catch (Exception ignored) {
                }
                return ErrorCodeMapper.fromResponse(error.networkResponse.statusCode, body);
            }
        }
        return 1;
    }

    /** Walks at most eight levels of the exception's cause chain. */
    public static void walkCauses(Exception e) {
        Throwable cause = e;
        if (e != null) {
            for (int depth = 0; cause != null && depth < 8; cause = cause.getCause(), depth++) {
                cause.getMessage();
            }
        }
    }

    /** True when the text starts like an HTML document rather than JSON. */
    public static boolean looksLikeHtml(String text) {
        boolean html = false;
        if (text != null) {
            String trimmed = text.trim();
            // Needs at least two characters, with '<' first after trimming. For " <HTML lang=en>",
            // the lowercased first 30 characters start with "<html", so the result is true. A JSON
            // body starting with '{' is false at once.
            if (trimmed.length() >= 2 && trimmed.charAt(0) == '<') {
                String head = (trimmed.length() > 30 ? trimmed.substring(0, 30) : trimmed).toLowerCase();
                if (head.startsWith("<!doctype") || head.startsWith("<html") || head.startsWith("<meta")
                        || head.startsWith("<head") || head.startsWith("<body")) {
                    html = true;
                }
            }
        }
        return html;
    }

    /** True when the text contains wording typical of an ISP or court-ordered block page. */
    public static boolean looksLikeBlockPage(String text) {
        boolean blocked = false;
        // Text shorter than five characters is never treated as a block page.
        if (text != null && text.length() >= 5) {
            // The Latin-script phrases are matched against a lowercased copy, so "Court Order"
            // also matches. Any single phrase is enough to return true.
            String lower = text.toLowerCase();
            String[] phrases = {"court order", "blocked by isp", "restricted by", "blocked due to", "blocked at the request",
                    "regulatory authority", "competent authority", "blocked by court", "this site has been blocked",
                    "site has been restricted", "bloqueado", "autoridad competente", "comunicado a esta operadora",
                    "restringido por", "prohibido por", "operadora", "bloccato dall", "autorit\u00e0 competente",
                    "ordinanza", "vietato dalla", "il sito \u00e8 stato bloccato", "agcom", "bloqu\u00e9 par",
                    "autorit\u00e9 comp\u00e9tente", "interdit par", "d\u00e9cision de justice", "ordonnance du",
                    "gesperrt", "blockiert von", "beh\u00f6rdlich", "gerichtsbeschluss", "anordnung der",
                    "verboten durch", "bloqueado por", "ordem judicial", "ordem do tribunal",
                    "por determina\u00e7\u00e3o", "blokirano", "naredba suda", "zabranjeno", "blocat",
                    "ordinul instan\u021bei", "interzis prin", "zablokowane", "wym\u00f3g s\u0105du", "blokada",
                    "zablokowana strona", "blokkolt", "tiltott tartalom", "b\u00edr\u00f3s\u00e1gi v\u00e9gz\u00e9s",
                    "bllokuar", "vendim gjykate", "ndaluar", "engellendi", "yasakland\u0131", "mahkeme karar\u0131",
                    "btk taraf\u0131ndan", "engellenmi\u015ftir", "geblokkeerd door", "gerechtelijke uitspraak"};
            for (int i = 0; i < phrases.length; i++) {
                if (lower.contains(phrases[i])) {
                    return true;
                }
            }
            // The remaining phrases, written as Unicode escapes, are checked against the original
            // text rather than the lowercased copy. Finding any one of them returns true.
            if (!text.contains("\u0645\u062d\u062c\u0648\u0628") && !text.contains("\u0645\u062d\u0638\u0648\u0631")
                    && !text.contains("\u0628\u0623\u0645\u0631")
                    && !text.contains("\u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u043e")
                    && !text.contains("\u043f\u043e \u0440\u0435\u0448\u0435\u043d\u0438\u044e")
                    && !text.contains("\u0420\u043e\u0441\u043a\u043e\u043c\u043d\u0430\u0434\u0437\u043e\u0440")
                    && !text.contains("\u0434\u043e\u0441\u0442\u0443\u043f \u0437\u0430\u043a\u0440\u044b\u0442")
                    && !text.contains("\u5c01\u9501") && !text.contains("\u7981\u6b62\u8bbf\u95ee")
                    && !text.contains("\u30d6\u30ed\u30c3\u30af") && !text.contains("\ucc28\ub2e8")) {
                return blocked;
            }
            return true;
        }
        return blocked;
    }

    /** Opens the start screen and clears the current task. */
    public static void openStartScreen(Activity activity) {
        activity.startActivity(resolveStartIntent(activity));
        // finishAffinity closes this activity and those below it in the task, so Back does not
        // return to the login screen.
        activity.finishAffinity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_username_password);

        logoImage = findViewById(R.id.iv_logo);

        mainLayout = findViewById(R.id.main_layout);
        // The layout background is set here and again in onResume on the first resume of the
        // process, after the theme image is chosen there.
        ViewBackgroundLoader.loadBackground(mainLayout);

        rootBgImage = findViewById(R.id.rootBgImage);
        AppSettings settings = AppSettings.getInstance(this.getApplicationContext());
        String backgroundUrl = settings.getBackgroundImageUrl();
        // Remote background and logo are loaded only when their URLs are non-empty. The logo falls
        // back to the bundled drawable while loading, on error, or when no URL is set.
        if (!backgroundUrl.isEmpty()) {
            ImageLoader.with(this).load(backgroundUrl).into(rootBgImage);
        }
        String profileLogoUrl = settings.getLogoUrl();
        if (!profileLogoUrl.isEmpty()) {
            ImageLoadRequest logoRequest = ImageLoader.with(this).load(profileLogoUrl);
            logoRequest.loadingPlaceholder = R.drawable.logo;
            logoRequest.errorPlaceholder = R.drawable.logo;
            logoRequest.into(logoImage);
        } else {
            logoImage.setImageResource(R.drawable.logo);
        }

        activeCodeInput = findViewById(R.id.rl_activeCode);
        usernameInput = findViewById(R.id.rl_email);
        passwordInput = findViewById(R.id.rl_remember_me);
        submitButton = findViewById(R.id.rl_bt_submit);
        submitCodeButton = findViewById(R.id.rl_bt_submit_code);
        activationCodeTab = findViewById(R.id.activation_code);
        userLoginTab = findViewById(R.id.user_login);
        activeCodeSelection = findViewById(R.id.activeCodeSelection);
        userLoginSelection = findViewById(R.id.userLoginSelection);
        methodSwitchLayout = findViewById(R.id.methodSwitchLayout);
        activeCodeText = findViewById(R.id.activeCodeText);
        userLoginText = findViewById(R.id.userLoginText);

        // On screens narrower than 900dp, split the logo and card columns 40/60
        View logoCol = findViewById(R.id.loginLogoColumn);
        View cardCol = findViewById(R.id.loginCardColumn);
        // Applied only when both columns exist and use LinearLayout weights. Wider screens keep
        // the weights declared in the layout.
        if (logoCol != null && cardCol != null
                && getResources().getConfiguration().screenWidthDp < 900
                && logoCol.getLayoutParams() instanceof LinearLayout.LayoutParams
                && cardCol.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoCol.getLayoutParams();
            lp.weight = 0.40f;
            logoCol.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) cardCol.getLayoutParams();
            lp.weight = 0.60f;
            cardCol.setLayoutParams(lp);
        }

        final TextView titleActive = activeCodeText;
        final TextView titleUser = userLoginText;
        // Runs only on API 26 and above. It is posted so it runs after the current layout pass.
        if (titleActive != null && titleUser != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            titleActive.post(new TitleSizeMatcher(21, titleActive, titleUser));
        }

        activeCodeLayout = findViewById(R.id.activeCodeLayout);
        userLoginLayout = findViewById(R.id.userLoginLayout);

        TextView macAddress = findViewById(R.id.macAddress);
        macAddress.setText(AppState.getMacAddress(this));

        SharedPreferences sp = AppSettings.getInstance(this).prefs;
        boolean showActiveCode = sp.getBoolean("auth_show_activation_code", true);
        boolean showUserLogin = sp.getBoolean("auth_show_username_password", true);

        // Hiding either method also hides the method switcher, and so does turning off
        // auth_allow_method_switch. A user then cannot reach the hidden method.
        if (!showActiveCode) activationCodeTab.setVisibility(View.GONE);
        if (!showUserLogin) userLoginTab.setVisibility(View.GONE);
        if (!sp.getBoolean("auth_allow_method_switch", true) || !showActiveCode || !showUserLogin) methodSwitchLayout.setVisibility(View.GONE);

        refreshButton = findViewById(R.id.rl_bt_refresh);
        vpnButton = findViewById(R.id.rl_bt_vpn);

        ServiceRegistry.getInstance(this).getClass();
        vpnButton.setVisibility(View.VISIBLE);

        savedUsersButton = findViewById(R.id.rl_bt_saved_users);
        savedUsersCountText = findViewById(R.id.txtSavedUsersCount);
        if (savedUsersButton != null) {
            // Set before refreshSavedUsersCount, which decides whether this button is visible at
            // all.
            savedUsersButton.setOnClickListener(new BackClickListener(13, this));
        }
        // Runs after the submit, refresh and VPN buttons are bound, because updateFocusLinks
        // returns without changes while any of them is null.
        refreshSavedUsersCount();

        ImageView btnTogglePassword = findViewById(R.id.btnTogglePassword);
        if (btnTogglePassword != null) {
            // A one-element array gives the toggle listener a mutable flag. The field starts
            // hidden.
            final boolean[] isPasswordVisible = {false};
            btnTogglePassword.setOnClickListener(new PasswordToggleListener(this, isPasswordVisible, btnTogglePassword, 1));
        }

        // When exactly one method is shown it is selected. When both or neither are shown,
        // auth_primary_method decides: only "activation_code" selects the code tab, and any other
        // value selects username login.
        if (showActiveCode && !showUserLogin) {
            switchLoginMethod(activationCodeTab);
            activeCodeInput.requestFocus();
        } else if (showUserLogin && !showActiveCode) {
            switchLoginMethod(userLoginTab);
            usernameInput.requestFocus();
        } else {
            String primaryMethod = sp.getString("auth_primary_method", "");
            if (primaryMethod == null) primaryMethod = "";
            if (primaryMethod.equals("activation_code")) {
                switchLoginMethod(activationCodeTab);
                activeCodeInput.requestFocus();
            } else {
                switchLoginMethod(userLoginTab);
                usernameInput.requestFocus();
            }
        }

        progressBar = findViewById(R.id.progressBar);

        usernameInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
        passwordInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
        activeCodeInput.setOnEditorActionListener(new EditorActionHandler(this, 2));

        // Credentials handed over by the caller fill the form, optionally submitting it right away
        Intent intent = getIntent();
        if (intent != null) {
            String prefillUsername = intent.getStringExtra("prefill_username");
            String prefillPassword = intent.getStringExtra("prefill_password");
            profileName = intent.getStringExtra("prefill_profile_name");
            // The form is filled only when both username and password are non-empty, while
            // profileName is read whether or not they are.
            boolean hasPrefill = !TextUtils.isEmpty(prefillUsername) && !TextUtils.isEmpty(prefillPassword);
            if (hasPrefill) {
                if (usernameInput != null) usernameInput.setText(prefillUsername);
                if (passwordInput != null) passwordInput.setText(prefillPassword);
                if (intent.getBooleanExtra("auto_submit", false) && usernameInput != null) {
                    // Posted to the username field's queue, so it runs after the current onCreate
                    // message finishes.
                    usernameInput.post(new LoginViewCallback(this, 2));
                }
            }
        }

        submitButton.setOnClickListener(new SubmitClickListener(this, 0));
        submitCodeButton.setOnClickListener(new SubmitClickListener(this, 1));
        activationCodeTab.setOnClickListener(new SubmitClickListener(this, 2));
        userLoginTab.setOnClickListener(new SubmitClickListener(this, 3));
        refreshButton.setOnClickListener(new SubmitClickListener(this, 4));
        vpnButton.setOnClickListener(new SubmitClickListener(this, 5));

        ScrollView loginScrollView = findViewById(R.id.loginScrollView);
        View scrollIndicator = findViewById(R.id.scrollIndicator);

        if (loginScrollView != null && scrollIndicator != null) {
            loginScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(1, loginScrollView, scrollIndicator));
            loginScrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(loginScrollView, scrollIndicator));
            scrollIndicator.setOnClickListener(new ModeClickListener(10, loginScrollView, scrollIndicator));
        }

        // The logo pulses between 90% and 100% scale: one second up, one second back with REVERSE,
        // repeating until the activity goes away.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(logoImage, "scaleX", 0.9f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(logoImage, "scaleY", 0.9f, 1.0f);
        scaleX.setDuration(1000);
        scaleY.setDuration(1000);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();

        Window window = getWindow();
        // Drawing the system bar background must be enabled for setStatusBarColor to take effect,
        // and translucent status has to be cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.getColor(this, R.color.colorPrimaryDark));

        ScrollView scrollViewLogin = findViewById(R.id.loginScrollView);
        if (scrollViewLogin != null)
            scrollViewLogin.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        decodedString = CacheStore.decode("uH2DV1AhqFE4BdDSauVlSAavLu+fJNLlTJfVxde7TVjIasqT");
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Refreshed on every resume so the badge and focus links match accounts added or removed
        // on another screen.
        refreshSavedUsersCount();

        // Runs only while AppState.fetchInstance is null, so TV detection, theme and background set here
        // happen once per process, not on every resume.
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration configuration = AppUtils.buildFetchConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetchInstance = Fetch.Impl.getInstance(configuration);

            if (AppSettings.getInstance(this).getThemeMode() == 1) {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }

            ViewBackgroundLoader.loadBackground(mainLayout);
        }

        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        // Applied on every resume so full screen returns when the activity comes back to the
        // foreground. TV uses sticky immersive mode, where swiped-in bars hide again by
        // themselves; other devices use plain immersive mode.
        mainLayout.setSystemUiVisibility(AppState.isTv ? (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE) : (View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE));
    }

    public final void submitActivationCode() {
        // Checks run in order: empty code, then length, then base URL. The spinner is shown only
        // once the first two pass, and hidden again if the base URL is empty.
        String activationCode = AppUtils.textOf(activeCodeInput);

        // Reject codes that don't match the configured length before hitting the network.
        // 0 = no length enforcement
        int expectedLength = AppSettings.getInstance(this).prefs.getInt("auth_code_length", 0);

        if (activationCode.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_auth_empty_activation_code), Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, with auth_code_length 8, "1234567" has 7 characters and is rejected. The
        // field also gets an inline error naming the expected length.
        if (expectedLength > 0 && activationCode.length() != expectedLength) {
            Toast.makeText(this,
                    getString(R.string.error_auth_code_length, expectedLength),
                    Toast.LENGTH_SHORT).show();
            activeCodeInput.setError(getString(R.string.error_auth_code_length_short, expectedLength));
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        String baseUrl = AppSettings.getInstance(this).getBaseUrl();
        if (baseUrl.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_auth_server_config), Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            return;
        }

        // The start time goes to both listeners with the request, so they can work out how long it
        // took.
        long startedAt = System.currentTimeMillis();
        // The code is not in the URL. It is passed to ActivationCodeListener along with the start
        // time.
        String fullUrl = baseUrl.concat("/player_api.php?action=getactivecodepass");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, fullUrl,
                new ActivationCodeListener(this, activationCode, startedAt),
                new ActivationCodeErrorListener(this, startedAt));
        // 6 second initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueHolder.getInstance(getApplicationContext()).add(stringRequest);
    }

    public final void submitUsernamePassword() {
        String username = AppUtils.textOf(usernameInput);
        String password = AppUtils.textOf(passwordInput);

        // Username and password must both be non-empty. Either one missing shows a toast and sends
        // no request.
        if (username.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_auth_empty_username), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.error_auth_empty_password), Toast.LENGTH_SHORT).show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        // This path uses the single configured base URL, not the candidate list that
        // startLoginWithCandidates builds.
        String baseUrl = AppSettings.getInstance(this).getBaseUrl();
        // Username and password are percent-encoded, so characters such as '&' or '=' in them stay
        // inside their query values.
        String firstStepUrl = AppUtils.appendAndToString(new StringBuilder().append(baseUrl)
                .append("/player_api.php?username=").append(android.net.Uri.encode(username)), "&password=", android.net.Uri.encode(password));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, firstStepUrl,
                new UsernameLoginListener(this, username, password),
                new UsernameLoginErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueHolder.getInstance(getApplicationContext()).add(stringRequest);
    }

    public final void switchLoginMethod(RelativeLayout selectedTab) {
        if (selectedTab == activationCodeTab) {
            // The other method's layout fades to transparent over 200 ms, with a LoginViewCallback
            // set as the end action.
            userLoginLayout.animate().alpha(0).setDuration(200).withEndAction(new LoginViewCallback(this, 0)).start();

            userLoginSelection.setVisibility(View.GONE);
            activeCodeSelection.setVisibility(View.VISIBLE);

            activeCodeText.setTextColor(ColorUtils.getColor(this, R.color.login_tab_selected_text));
            userLoginText.setTextColor(ColorUtils.getColor(this, R.color.login_tab_unselected_text));

            // The submit button links up from whichever bottom-row button leads the row: VPN when
            // visible, otherwise refresh, which also gets a left link.
            if (vpnButton.getVisibility() == View.VISIBLE) {
                vpnButton.setNextFocusUpId(R.id.rl_bt_submit_code);
            } else {
                refreshButton.setNextFocusLeftId(R.id.rl_bt_submit_code);
            }
            refreshButton.setNextFocusUpId(R.id.rl_bt_submit_code);
        } else if (selectedTab == userLoginTab) {
            activeCodeLayout.animate().alpha(0).setDuration(200).withEndAction(new LoginViewCallback(this, 1)).start();

            activeCodeSelection.setVisibility(View.GONE);
            userLoginSelection.setVisibility(View.VISIBLE);

            userLoginText.setTextColor(ColorUtils.getColor(this, R.color.login_tab_selected_text));
            activeCodeText.setTextColor(ColorUtils.getColor(this, R.color.login_tab_unselected_text));

            if (vpnButton.getVisibility() == View.VISIBLE) {
                vpnButton.setNextFocusUpId(R.id.rl_bt_submit);
            } else {
                refreshButton.setNextFocusLeftId(R.id.rl_bt_submit);
            }
            refreshButton.setNextFocusUpId(R.id.rl_bt_submit);
        }

        // A tab that is neither of the two still sets defaultFocusId to rl_bt_submit.
        // updateFocusLinks then recomputes the up, down and left links set above, taking the
        // saved-users button into account.
        defaultFocusId = (selectedTab == activationCodeTab) ? R.id.rl_bt_submit_code : R.id.rl_bt_submit;
        updateFocusLinks();
    }

    /** Recompute D-pad focus neighbours so saved users button slots between submit and refresh/VPN. */
    public final void updateFocusLinks() {
        if (submitButton == null || submitCodeButton == null || refreshButton == null || vpnButton == null) {
            return;
        }
        // Worked case: saved users visible, VPN hidden, activation tab selected. Submit goes down
        // to saved users, saved users goes up to submit code and down to refresh, and refresh goes
        // up and left to saved users.
        boolean savedUsersVisible = savedUsersButton != null
                && savedUsersButton.getVisibility() == View.VISIBLE;
        boolean vpnVisible = vpnButton.getVisibility() == View.VISIBLE;
        int bottomRowId = vpnVisible ? R.id.rl_bt_vpn : R.id.rl_bt_refresh;
        int topOfMiddleRow = savedUsersVisible ? R.id.rl_bt_saved_users : defaultFocusId;
        int fromSubmitDownId = savedUsersVisible ? R.id.rl_bt_saved_users : bottomRowId;
        submitButton.setNextFocusDownId(fromSubmitDownId);
        submitCodeButton.setNextFocusDownId(fromSubmitDownId);
        if (savedUsersVisible) {
            savedUsersButton.setNextFocusUpId(defaultFocusId);
            savedUsersButton.setNextFocusDownId(bottomRowId);
            // Left and right point back at the saved-users button itself, so sideways D-pad
            // presses keep focus there.
            savedUsersButton.setNextFocusLeftId(R.id.rl_bt_saved_users);
            savedUsersButton.setNextFocusRightId(R.id.rl_bt_saved_users);
        }
        refreshButton.setNextFocusUpId(topOfMiddleRow);
        // setNextFocusLeftId(topOfMiddleRow) only when vpn hidden
        if (vpnVisible) {
            vpnButton.setNextFocusUpId(topOfMiddleRow);
        } else {
            refreshButton.setNextFocusLeftId(topOfMiddleRow);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events on TV are handled, and the matching key-up passes through to the
        // default dispatch.
        if (AppState.isTv && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                View currentFocus = getCurrentFocus();
                // Text fields are left to normal handling so their editor-action listeners still
                // get Enter. Any other focused view is clicked and the event consumed.
                if (currentFocus != null && !(currentFocus instanceof EditText)) {
                    currentFocus.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Sends the login request to the base URL at idx; once every candidate has been tried,
     * reports the block and shows the captured block page.
     */
    public final void tryBaseUrl(final java.util.ArrayList<String> urls, final int idx, final String username, final String password) {
        // Past the last index: show the blocked message, hide the spinner, and open the last
        // captured block page. The dialog is skipped when no page was captured.
        if (idx >= urls.size()) {
            Toast.makeText(this, getString(R.string.error_isp_blocked), Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            showBlockedPageDialog(blockedPageHtml);
            return;
        }

        final String base = urls.get(idx);
        // tried is a one-based attempt number and total the candidate count, both given to the
        // listeners. For the second of three URLs, tried is 2 and total is 3.
        final int tried = idx + 1;
        final int total = urls.size();

        String macAppName = "";
        // If encoding the app name throws, the mac and appname parameters are left out and the
        // request is still sent.
        try {
            String appName = java.net.URLEncoder.encode(getString(R.string.app_name), "UTF-8");
            macAppName = "&mac=" + AppState.getMacAddress(this) + "&appname=" + appName;
        } catch (Exception ignore) {
        }
        String actionUrl = base + "/player_api.php"
                + "?username=" + android.net.Uri.encode(username) + "&password=" + android.net.Uri.encode(password)
                + macAppName;

        String netInfo = "";
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    android.net.Network active = cm.getActiveNetwork();
                    if (active != null) {
                        android.net.NetworkCapabilities nc = cm.getNetworkCapabilities(active);
                        if (nc != null) {
                            StringBuilder sb = new StringBuilder();
                            if (nc.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) sb.append("wifi ");
                            if (nc.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)) sb.append("cellular ");
                            if (nc.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)) sb.append("ethernet ");
                            if (nc.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN)) sb.append("vpn ");
                            sb.append("validated=").append(nc.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                            netInfo = sb.toString();
                        }
                    }
                } else {
                    android.net.NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        netInfo = ni.getTypeName() + "/" + ni.getSubtypeName() + " connected=" + ni.isConnected();
                    }
                }
            }
        } catch (Throwable tn) {
            netInfo = "net-error: " + tn.getClass().getSimpleName();
        }
        netInfo.getClass();

        final long startedAt = System.currentTimeMillis();
        // One-element arrays give the response listener mutable slots, starting at -1, "(unknown)"
        // and empty text.
        final int[] sixteenGroup = { -1 };
        final String[] contentType = { "(unknown)" };
        final String[] bodyPreview = { "" };

        StringRequest stringRequest = new StringRequest(Request.Method.GET, actionUrl,
                new LoginResponseListener(this, startedAt, tried, total, sixteenGroup, contentType, actionUrl, bodyPreview, base, idx, urls, username, password),
                new BaseUrlErrorCallback(this, startedAt, tried, total, actionUrl, idx, base, urls, username, password));
        // 6 s timeout and one retry per candidate URL.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6_000, 1, 1.0f));
        // Volley raises the timeout by the backoff multiplier after a failure, so the retry waits
        // 12 seconds. One candidate can take about 18 seconds before its error listener runs.
        RequestQueueHolder.getInstance(getApplicationContext()).add(stringRequest);
    }

    /** Shows the captured block page, with scripts and iframes stripped, in a sandboxed WebView. */
    public final void showBlockedPageDialog(final String html) {
        // Does nothing for a missing or blank page, or once the activity is finishing or
        // destroyed, where showing a dialog would fail.
        if (html == null || html.trim().isEmpty()) return;
        if (isFinishing() || isDestroyed()) return;
        try {
            android.webkit.WebView wv = new android.webkit.WebView(this);
            android.webkit.WebSettings s = wv.getSettings();
            // JavaScript, file and content access are off and network loads are blocked, so only
            // the HTML passed in here is rendered. Images are not loaded.
            s.setJavaScriptEnabled(false);
            s.setAllowFileAccess(false);
            s.setAllowContentAccess(false);
            s.setAllowFileAccessFromFileURLs(false);
            s.setAllowUniversalAccessFromFileURLs(false);
            s.setBlockNetworkLoads(true);
            s.setLoadsImagesAutomatically(false);
            s.setSupportZoom(true);
            s.setBuiltInZoomControls(true);
            s.setDisplayZoomControls(false);
            wv.setVerticalScrollBarEnabled(true);
            wv.setHorizontalScrollBarEnabled(true);

            // (?is) makes the patterns case-insensitive and lets . match newlines, so multi-line
            // script bodies are removed. The lazy .*? stops at the first closing tag. The
            // self-closing forms are stripped by the second pattern of each pair.
            String stripped = html
                    .replaceAll("(?is)<script[^>]*>.*?</script>", "")
                    .replaceAll("(?is)<script[^>]*/>", "")
                    .replaceAll("(?is)<iframe[^>]*>.*?</iframe>", "")
                    .replaceAll("(?is)<iframe[^>]*/>", "");
            // A null base URL loads the HTML without an origin, so relative links have nothing to
            // resolve against.
            wv.loadDataWithBaseURL(null, stripped, "text/html", "UTF-8", null);

            // 16 dp in pixels. At density 2.0 that is 32 px of padding, with 16 px under the hint.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            android.widget.LinearLayout root = new android.widget.LinearLayout(this);
            root.setOrientation(android.widget.LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, 0);
            android.widget.TextView hint = new android.widget.TextView(this);
            hint.setText(getString(R.string.login_block_modal_hint));
            hint.setPadding(0, 0, 0, pad / 2);
            root.addView(hint);
            // Height 0 with weight 1 lets the WebView take the dialog height left over after the
            // hint.
            android.widget.LinearLayout.LayoutParams wvLp = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            root.addView(wv, wvLp);

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.login_block_modal_title))
                    .setView(root)
                    .setPositiveButton(getString(R.string.login_block_modal_close), null)
                    .setCancelable(true)
                    .show();
        } catch (Throwable t) {
            // Any failure, for example WebView being unavailable on the device, means no dialog is
            // shown.
            t.getMessage();
        }
    }

    /** Updates the saved users badge: hidden entirely when empty. */
    public final void refreshSavedUsersCount() {
        if (savedUsersButton == null) return;
        int count = 0;
        try {
            // A database error leaves the count at 0, which hides the button.
            count = new DatabaseHelper(this).getRecentUsers().size();
        } catch (Throwable ignored) {
        }
        savedUsersButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (savedUsersCountText != null) {
            savedUsersCountText.setText(String.valueOf(count));
        }
        // Called last because the button's visibility changes whether submit and the bottom row
        // link to it.
        updateFocusLinks();
    }
}
