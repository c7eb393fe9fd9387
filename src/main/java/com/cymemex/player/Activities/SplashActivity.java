/*
 * Picks a config source, stores it and routes the app once a config is in hand. onCreate races a
 * REST request against a 5.5 s timeout through one shared AtomicBoolean. The REST path ends in
 * onAppDataLoaded and the empty-map path in loadFromFirebase; both reach handleRemoteConfig, which
 * stores the config and calls route. retryFetch, loadCachedConfig and showFetchError are the
 * public fallbacks: another Remote Config try, the stored config, or an error line, with
 * fetchAttempt counting the tries. route guards itself with routed, then leaves for sign-in, or
 * refreshes EPG sources and preloads the panel lists batch by batch through runBatch, with
 * pendingRequests and batchDone shared by the running batch.
 */
package com.cymemex.player.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.GetterSetter.MovieCategoryGetterSetter;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.GetterSetter.SeriesCategoryGetterSetter;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppSettings;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.BackgroundTask;
import unnamed.EpgSourceManager;
import unnamed.MultiDispatchCallback;
import unnamed.MultiTaskRunnable;
import unnamed.PreferencesHolder;
import unnamed.PreloadErrorListener;
import unnamed.RequestQueueHolder;
import unnamed.SplashData;
import unnamed.SplashErrorListener;
import unnamed.StreamData;

/**
 * First screen after EntryActivity. Loads the app config (REST {@code app_data}, falling back to
 * Remote Config, then to the last stored config), stores it in AppSettings, and routes: not signed
 * in → sign-in; sign-in older than a day → sign in again with the saved account; otherwise the
 * panel lists are preloaded when due and the main screen opens.
 */
public class SplashActivity extends BaseActivity {
    public static int initialValue;
    public static int initMarker;
    public static final int MAX_FETCH_ATTEMPTS = 3;
    private static final long REST_TIMEOUT_MS = 5500L;

    /**
     * Remote Config retries made so far. retryFetch raises it, and a tap on the error line resets
     * it to 0.
     */
    public int fetchAttempt;
    public View titleView, versionView, logoView, progressBar;
    // One status line; the two names are what the config and preload steps call it.
    public TextView statusView, statusText;
    // Preload requests of the running batch still waiting for an answer.
    public int pendingRequests;
    /**
     * Run once by onRequestFinished when pendingRequests reaches zero, then cleared.
     */
    public Runnable batchDone;
    // Only the first route counts: a late answer must not open a second screen.
    private boolean routed;
    /**
     * Main-thread handler. The REST answer, the timeout and the retries are all posted here, so
     * the config race and the UI run on one thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // The REST answer; onAppDataLoaded takes the lists from it.
    private ConcurrentHashMap<String, String> restConfig = new ConcurrentHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        titleView = findViewById(R.id.splashTitle);
        versionView = findViewById(R.id.splashVersion);
        logoView = findViewById(R.id.splashLogo);
        progressBar = findViewById(R.id.splashProgress);
        statusView = statusText = findViewById(R.id.splashStatus);
        try {
            ((TextView) versionView).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception ignored) {
            // No version line.
        }
        // Computed once here into the shared AppState flag, before any routing.
        AppState.isTv = AppState.isTvDevice(this);

        // A stored app_config_url takes the place of the built-in resource. A blank one skips REST
        // and goes straight to Remote Config.
        String restUrl = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("app_config_url", getString(R.string.app_config_url));
        if (restUrl == null || restUrl.trim().isEmpty()) {
            loadFromFirebase();
            return;
        }
        // Whichever comes first, the answer or the timeout, decides (BackgroundTask 20); an empty
        // map sends the splash to Remote Config.
        final AtomicBoolean once = new AtomicBoolean(false);
        // The answer lambda assigns its parsed map to restConfig before posting, so
        // onAppDataLoaded reads the lists of this same answer.
        StringRequest request = new StringRequest(Request.Method.GET, restUrl.trim(),
                response -> handler.post(new BackgroundTask(this, once, 20, restConfig = parseAppData(response))),
                new SplashErrorListener(this));
        RequestQueueHolder.getInstance(getApplicationContext()).add(request);
        handler.postDelayed(new BackgroundTask(this, once, 20, new ConcurrentHashMap<String, String>()), REST_TIMEOUT_MS);
    }

    // Top-level values of the REST answer, nested JSON kept as text.
    private static ConcurrentHashMap<String, String> parseAppData(String body) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        try {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // ConcurrentHashMap rejects null values, so JSON nulls are left out. Objects and
                // arrays are kept as their JSON text, and a number such as 5 becomes "5".
                if (!json.isNull(key)) map.put(key, json.get(key).toString());
            }
        } catch (Exception ignored) {
            // Not JSON: treated as no answer.
        }
        return map;
    }

    public final void loadFromFirebase() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Listeners registered with the activity are removed when it stops, so an answer arriving
        // after onStop is not delivered.
        config.fetchAndActivate()
                .addOnCompleteListener(this, new MultiDispatchCallback(0, this, config))
                .addOnFailureListener(this, new MultiDispatchCallback(0, this, new AtomicBoolean(false)));
    }

    /** Remote Config answer; an empty app_data keeps the stored config. */
    public final void handleRemoteConfig(String appData, String vpnProfiles, String wireguardProfiles, String proxiesProfiles,
                                         String ikev2Profiles, String versionHistory) {
        if (appData != null && !appData.isEmpty()) saveAppData(appData);
        // The five lists are written on every call, even when app_data was empty. From REST a
        // missing key arrives as "", which overwrites the stored list.
        AppSettings.getInstance(this).prefs.edit()
                .putString("vpn_profiles", vpnProfiles)
                .putString("wireguard_profiles", wireguardProfiles)
                .putString("proxies_profiles", proxiesProfiles)
                .putString("ikev2_profiles", ikev2Profiles)
                .putString("version_history", versionHistory)
                .apply();
        route();
    }

    /** REST answer. The package and secret values feed no check here; ads, menu and addons have no screen yet. */
    public final void onAppDataLoaded(String appData, String pkg, String secret, String defaultAds, String defaultMenu, String addonsData) {
        titleView.setVisibility(View.VISIBLE);
        versionView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        // The REST answer carries the same lists as Remote Config.
        handleRemoteConfig(appData, restConfig.getOrDefault("vpn_profiles", ""), restConfig.getOrDefault("wireguard_profiles", ""),
                restConfig.getOrDefault("proxies_profiles", ""), restConfig.getOrDefault("ikev2_profiles", ""),
                restConfig.getOrDefault("version_history", ""));
    }

    // Every top-level key of app_data becomes the AppSettings preference of the same name
    // (base URL, branding, burl_candidates, auth_* ...), with its JSON type; the raw text is kept
    // as the cached config.
    private void saveAppData(String appData) {
        // Types follow what org.json parsed. {"n":5} gives putInt, {"n":10000000000} gives putLong
        // and {"b":true} gives putBoolean. {"r":1.5} or a nested object is stored as the string
        // "1.5" or as its JSON text, and null values are skipped.
        SharedPreferences.Editor editor = AppSettings.getInstance(this).prefs.edit();
        try {
            JSONObject json = new JSONObject(appData);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Integer) editor.putInt(key, (Integer) value);
                else if (value instanceof Long) editor.putLong(key, (Long) value);
                else if (value != JSONObject.NULL) editor.putString(key, value.toString());
            }
        } catch (Exception e) {
            // Unparseable app_data returns before apply, so none of its keys are written and the
            // earlier cached config stays.
            return;
        }
        // The raw text is applied together with the keys in one edit; loadCachedConfig checks only
        // this entry.
        editor.putString("app_data", appData).apply();
    }

    /** Schedules another Remote Config fetch while attempts are left. */
    public final boolean retryFetch() {
        // With MAX_FETCH_ATTEMPTS at 3: the first retry sets fetchAttempt to 1 and waits 1 s, and
        // the second sets 2 and waits 2 s. The third call returns false, so at most three fetches
        // are made in all.
        if (fetchAttempt + 1 >= MAX_FETCH_ATTEMPTS) return false;
        fetchAttempt++;
        handler.postDelayed(this::loadFromFirebase, 1000L * fetchAttempt);
        return true;
    }

    /** Goes on with the config stored by an earlier run, if there is one. */
    public final boolean loadCachedConfig() {
        String cached = AppSettings.getInstance(this).prefs.getString("app_data", "");
        // Only the presence of the raw text is checked; its keys are already in AppSettings from
        // the save that stored it.
        if (cached == null || cached.isEmpty()) return false;
        route();
        return true;
    }

    /** No config at all: says so; a tap on the message starts over. */
    public final void showFetchError(Exception e) {
        dismissLoading();
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(R.string.splash_config_failed);
        // The click listener stays on the line. Each tap restarts at Remote Config with a fresh
        // attempt count, not at the REST URL.
        statusView.setOnClickListener(v -> {
            fetchAttempt = 0;
            statusView.setText(R.string.splash_loading_config);
            progressBar.setVisibility(View.VISIBLE);
            loadFromFirebase();
        });
    }

    public final void dismissLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /** One preload request has ended (answered or failed); the last one ends the batch. */
    public static void onRequestFinished(SplashActivity activity) {
        // Trace for a batch of three: the calls leave 2, 1, then 0, and only the last one runs
        // batchDone. It is cleared before running, so a further call that takes the count below
        // zero finds null and does nothing.
        if (--activity.pendingRequests > 0) return;
        Runnable done = activity.batchDone;
        activity.batchDone = null;
        if (done != null) done.run();
    }

    private void route() {
        // routed is set before any branch, the sign-in one included, so every later call returns
        // here.
        if (routed || isFinishing()) return;
        routed = true;
        SharedPreferences timestamps = getSharedPreferences("LPTV_PREF", MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // A start that comes straight from sign-in skips the daily check, so it is not sent back
        // to sign in again.
        boolean fromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        if (!PreferencesHolder.getInstance(this).isLoggedIn()) {
            LoginUsernamePasswordActivity.openStartScreen(this);
            return;
        }
        // Due when the clock passes savedTimestamp; with no stored value (0) it is always due. The
        // saved credentials and activation flag are handed over for an automatic submit.
        if (!fromLogin && now > timestamps.getLong("savedTimestamp", 0)) {
            // The account is checked again once a day: sign in with the saved credentials.
            SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
            Intent intent = new Intent(this, LoginUsernamePasswordActivity.class);
            intent.putExtra("prefill_username", account.getString("username", ""));
            intent.putExtra("prefill_password", account.getString("password", ""));
            intent.putExtra("auto_submit", true);
            intent.putExtra("isActivationCode", account.getBoolean("isActivationCode", false));
            startActivity(intent);
            finish();
            return;
        }
        // "Update EPG automatically" (settings): the EPG sources are downloaded again once a start.
        if (PlayerSettings.getInstance(this).prefs.getString("automationEPG", "").equals("true")) {
            // The setting is stored as the text "true", not as a boolean, and each source is
            // refreshed by its name.
            EpgSourceManager epgSources = EpgSourceManager.getInstance(this);
            for (EpgSource source : epgSources.getSources()) epgSources.refreshSource(source.getName());
        }
        // Preloads when dataTimestamp has passed, or when the live category list is empty even
        // though the time is not yet due.
        if (now > timestamps.getLong("dataTimestamp", 0) || AppState.streamData.getLiveCategoryGetterSetters(this).isEmpty()) {
            ArrayList<List<String>> batches = new ArrayList<>();
            // Categories come first as one batch and streams second. The three requests of a batch
            // run together, and the next batch starts after the last of them ends.
            batches.add(panelUrls("get_live_categories", "get_vod_categories", "get_series_categories"));
            batches.add(panelUrls("get_live_streams", "get_vod_streams", "get_series"));
            handler.post(new BackgroundTask(this, batches, 21, new SplashData(this)));
        } else {
            openMainScreen();
        }
    }

    // player_api.php URLs of the signed-in account for the given actions.
    private List<String> panelUrls(String... actions) {
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        // Credentials are URL-encoded: username "a b" gives
        // "...player_api.php?username=a%20b&password=...". Each action is then appended as
        // "&action=" plus its name.
        String base = AppSettings.getInstance(this).getBaseUrl() + "/player_api.php?username="
                + Uri.encode(account.getString("username", "")) + "&password=" + Uri.encode(account.getString("password", ""));
        List<String> urls = new ArrayList<>();
        for (String action : actions) urls.add(base + "&action=" + action);
        return urls;
    }

    /** Preloads the panel lists batch by batch, then runs splashData (which opens the main screen). */
    public final void loadLatest(ArrayList batches, SplashData splashData) {
        statusText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // With no batches splashData runs at once, so the main screen still opens.
        if (batches.isEmpty()) {
            splashData.run();
            return;
        }
        runBatch((List<String>) batches.get(0), new MultiTaskRunnable(this, batches, 0, splashData, 5));
    }

    /** Runs batch {@code index} and the ones after it, then onDone. */
    public final void runBatches(ArrayList<List<String>> batches, int index, Runnable onDone) {
        // Past the last batch onDone runs, which ends the chain.
        if (index >= batches.size()) {
            onDone.run();
            return;
        }
        runBatch(batches.get(index), new MultiTaskRunnable(this, batches, index, onDone, 6));
    }

    /** Fetches every URL of one batch into the AppState.streamData list of its action. */
    public final void runBatch(List<String> urls, Runnable onDone) {
        // An empty batch calls onDone itself, because no request would ever bring pendingRequests
        // down to zero.
        if (urls.isEmpty()) {
            onDone.run();
            return;
        }
        // Counter and callback are set before any request is queued. They are single fields, so
        // only one batch may run at a time: a second runBatch would overwrite them.
        pendingRequests = urls.size();
        batchDone = onDone;
        for (final String url : urls) {
            RequestQueueHolder.getInstance(getApplicationContext()).add(new StringRequest(Request.Method.GET, url, response -> {
                try {
                    // 8 is the length of "&action=", so "...&action=get_vod_streams" yields
                    // "get_vod_streams". An answer that is not a JSON array throws before keepList
                    // runs, so that list keeps its previous rows.
                    keepList(url.substring(url.lastIndexOf("&action=") + 8), new JSONArray(response));
                } catch (JSONException ignored) {
                    // Not a list: that list stays empty.
                }
                // Runs for every answer, parsed or not; failed requests go to PreloadErrorListener
                // instead.
                onRequestFinished(this);
            }, new PreloadErrorListener(this)));
        }
    }

    // Replaces the streamData list of one panel action with the rows of its answer.
    private void keepList(String action, JSONArray rows) throws JSONException {
        StreamData data = AppState.streamData;
        // The first five actions are matched by name; any other action, get_series included, lands
        // in the series list.
        List list = action.equals("get_live_categories") ? data.getLiveCategoryGetterSetters(this)
                : action.equals("get_vod_categories") ? data.getMovieCategoryGetterSetters(this)
                : action.equals("get_series_categories") ? data.getSeriesCategoryGetterSetters(this)
                : action.equals("get_live_streams") ? data.getLiveStreamGetterSetters()
                : action.equals("get_vod_streams") ? data.getMovieStreamsGetterSetters() : data.getSeriesStreamsGetterSetters();
        // Cleared before filling, so each answer replaces the list. A row that is not an object
        // throws part-way and leaves the list holding only the rows before it.
        list.clear();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            // optInt gives 0 when category_id is missing or not a number.
            int category = o.optInt("category_id");
            if (action.equals("get_live_categories")) {
                list.add(new LiveCategoryGetterSetter(category, o.optString("category_name"), o.optInt("parent_id")));
            } else if (action.equals("get_vod_categories")) {
                MovieCategoryGetterSetter m = new MovieCategoryGetterSetter();
                m.category_id = category;
                m.category_name = o.optString("category_name");
                m.parent_id = o.optInt("parent_id");
                list.add(m);
            } else if (action.equals("get_series_categories")) {
                SeriesCategoryGetterSetter s = new SeriesCategoryGetterSetter();
                s.category_id = category;
                s.category_name = o.optString("category_name");
                s.parent_id = o.optInt("parent_id");
                list.add(s);
            } else if (action.equals("get_live_streams")) {
                LiveStreamGetterSetter l = new LiveStreamGetterSetter(o.optInt("num"), o.optString("name"), o.optString("stream_type"),
                        o.optInt("stream_id"), o.optString("stream_icon"), o.optString("added"), category, o.optString("tv_archive"),
                        o.optInt("custom_sid"), o.optString("epg_channel_id"), o.optString("tv_archive_duration"), o.optString("direct_source"));
                // Records the row's position in the answer. Movies get the same through
                // setApiOrder, and series rows get none.
                l.apiOrder = i;
                list.add(l);
            } else if (action.equals("get_vod_streams")) {
                MovieStreamsGetterSetter m = new MovieStreamsGetterSetter(o.optInt("num"), o.optString("name"), o.optString("genre"),
                        o.optString("actors"), o.optString("stream_type"), o.optInt("stream_id"), o.optString("stream_icon"),
                        o.optString("rating"), o.optString("rating_5based"), o.optString("added"), category,
                        o.optString("container_extension"), o.optInt("custom_sid"), o.optString("direct_source"));
                m.setApiOrder(i);
                list.add(m);
            } else {
                list.add(new SeriesStreamsGetterSetter(o.optInt("series_id"), o.optString("name"), o.optString("cover"),
                        o.optString("cast"), o.optString("director"), o.optString("genre"), o.optString("releaseDate"), category));
            }
        }
    }

    public final void openMainScreen() {
        // finish takes the splash off the back stack, so Back from the main screen does not return
        // here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
