/*
 * Runs many unrelated jobs through one Runnable. An int kind picks the branch, and three untyped
 * slots carry that branch's inputs. Each constructor fills the slots, and run() casts them back to
 * the types its branch expects, so a creator must pass matching objects in the right slot order or
 * the cast throws ClassCastException. Some kinds do blocking network or file work and hand results
 * to the main thread through Handlers or MainThreadTask: the wallpaper decode, the subtitle fetch
 * and the EPG download. Others touch views and activities directly, so they must already be
 * running on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.EpgCategoryActivity;
import com.cymemex.player.Activities.EpgSourcesActivity;
import com.cymemex.player.Activities.MovieDetailActivity;
import com.cymemex.player.Activities.SeasonActivity;
import com.cymemex.player.Activities.SplashActivity;
import com.cymemex.player.Fragments.LatestMoviesFragment;
import com.cymemex.player.GetterSetter.EpgChannelItem;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.GetterSetter.EpisodeGetterSetter;
import com.cymemex.player.GetterSetter.MovieCategoryGetterSetter;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.GetterSetter.SeriesCategoryGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.fetch.fetch2.NetworkType;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * One instance does one job: run() reads kind once and acts on first, second and third, which
 * never change after construction.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 22 have cases, and anything else falls to the
     * default branch.
     */
    public final int kind;
    /**
     * The meaning and type of first, second and third differ by kind, so the slots are only
     * readable together with kind.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The lang argument is not stored. The listener goes to first, the url to second and the
     * stream to third.
     */
    public BackgroundTask(View.OnClickListener listener, String lang, String url, Object stream, int kind) {
        this.kind = kind;
        this.first = listener;
        this.second = url;
        this.third = stream;
    }

    /**
     * Argument order differs from slot order here: reason is stored in second and ref in third.
     */
    public BackgroundTask(KeyEvent.Callback callback, Object ref, String reason, int kind) {
        this.kind = kind;
        this.first = callback;
        this.third = ref;
        this.second = reason;
    }

    /**
     * A general form that stores each argument in the slot of the same name, used by kinds whose
     * inputs fit no typed constructor.
     */
    public BackgroundTask(Object first, Object second, int kind, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Always builds kind 13. The position argument is not kept; only the adapter, source and item
     * reach run().
     */
    public BackgroundTask(ChannelListAdapter adapter, int position, EpgSource source, EpgChannelItem item) {
        this.kind = 13;
        this.first = adapter;
        this.second = source;
        this.third = item;
    }

    /**
     * Kind 7: first holds the init task, second the error callback, third the executor. On success
     * the provider gets the executor and a load with a callback. On any failure the error callback
     * fires and the executor is shut down.
     */
    private void loadEmojiFont() {
        EmojiInitTask emojiInitTask = (EmojiInitTask) this.first;
        InitErrorCallback initErrorCallback = (InitErrorCallback) this.second;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
        try {
            FontRequestResult result = FontProviderFinder.findProvider(emojiInitTask.context);
            if (result != null) {
                EmojiFontProvider emojiFontProvider = (EmojiFontProvider) result.loader;
                // The executor is handed to the provider under the provider's own lock object
                // rather than by a bare field write.
                synchronized (emojiFontProvider.lock) {
                    emojiFontProvider.executor = executor;
                }
                ((EmojiLoader) result.loader).load(new EmojiFontCallback(initErrorCallback, executor));
                // On success the executor is left running, because the callback passed to load is
                // given it as well.
                return;
            }
            // A missing provider is thrown inside the same try, so it reaches the one catch below
            // and takes the same failure path as an exception from load.
            throw new RuntimeException("EmojiCompat font provider not available on this device.");
        } catch (Throwable th2) {
            // Any Throwable counts here, including errors raised by load itself, and the executor
            // is shut down only on this path.
            initErrorCallback.onFailed(th2);
            executor.shutdown();
        }
    }

    /**
     * Kind 17 pipeline: cache check, then token reuse or login, search, file id choice, download
     * link request, and finally streaming the file to disk. Each failure posts a message through
     * api.postError and returns, and only two paths post SubtitleReadyMessage: the cache hit and a
     * saved download.
     */
    private void downloadSubtitle() {
        OpenSubtitlesApi api = (OpenSubtitlesApi) this.first;
        SubtitleRequest req = (SubtitleRequest) this.second;
        SubtitleCallback cb = (SubtitleCallback) this.third;
        SubtitleSettingsFactory factory = SubtitleSettings.factory;
        SubtitleSettings settings = factory.get((Context) api.context);
        String language = settings.getLanguage();
        // The cache file is keyed by the request's cacheKey plus the chosen language, so the same
        // title in another language misses the cache.
        File cached = api.getSubtitleFile(req.cacheKey, language);
        if (cached != null && cached.exists() && cached.length() > 0) {
            Uri uri = Uri.fromFile(cached);
            ((Handler) api.mainHandler).post(new SubtitleReadyMessage(cb, uri, -1, 9));
            return;
        }
        String apiKey = settings.getApiKey();
        long now = System.currentTimeMillis();
        SharedPreferences sp = (SharedPreferences) settings.prefs;
        String cachedToken = sp.getString("os_token", "");
        // Null-safe length, so a null stored token is treated as absent and forces a login.
        int tokenLength = (cachedToken == null ? "" : cachedToken).length();
        String token;
        // A saved token is reused for 23 hours
        if (tokenLength > 0 && now - sp.getLong("os_token_time", 0L) < 82800000L) {
            token = sp.getString("os_token", "");
            if (token == null) {
                token = "";
            }
        } else {
            // A null token marks login failure. It becomes non-null only on an HTTP 200 whose JSON
            // has a non-empty token.
            token = null;
            try {
                JSONObject credBody = new JSONObject();
                String savedUser = sp.getString("os_username", "");
                if (savedUser == null) {
                    savedUser = "";
                }
                credBody.put("username", savedUser);
                String savedPwd = sp.getString("os_password", "");
                if (savedPwd == null) {
                    savedPwd = "";
                }
                credBody.put("password", savedPwd);
                // The login is sent with the api key but no token, and the body holds the stored
                // username and password. Empty strings are sent when nothing is saved.
                HttpResult resp = api.request("POST", settings.getLoginUrl(), apiKey, null, credBody.toString());
                String s = resp.body;
                if (resp.code != 200) {
                    Log.w("OpenSubtitlesManager", "login HTTP " + resp.code + ": " + s);
                } else {
                    JSONObject loginJson = new JSONObject(s);
                    String newToken = loginJson.optString("token", "");
                    // A 200 without a token leaves token null and ends at the login error below.
                    // The base_url is saved even when empty, which later selects the API base
                    // setting.
                    if (!TextUtils.isEmpty(newToken)) {
                        String newBase = loginJson.optString("base_url", "");
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("os_token", newToken);
                        editor.putString("os_base_url", newBase);
                        // The saved time is this call's start time, so the reuse window above is
                        // counted from the moment the login began.
                        editor.putLong("os_token_time", now);
                        editor.apply();
                        token = newToken;
                    }
                }
            } catch (Exception e) {
                Log.e("OpenSubtitlesManager", "login error", e);
                token = null;
            }
        }

        // Either a failed login or an exception lands here, and nothing further is requested.
        if (token == null) {
            api.postError(cb, "OpenSubtitles login failed " + "\u2014 check credentials in Settings");
            return;
        }

        // Read after the login step, so a base_url from a fresh login is already in the
        // preferences.
        String base = sp.getString("os_base_url", "");
        if (base == null) {
            base = "";
        }
        boolean empty = TextUtils.isEmpty(base);
        int fileId;
        try {
            // A host from the login is https; without one, the API base setting (scheme included).
            base = empty ? settings.getApiUrl() : "https://" + base;
            // The search path is fixed, and only the query string depends on the request and
            // language.
            String path = "/api/v1/subtitles?" + OpenSubtitlesApi.buildSearchQuery(req, language);
            HttpResult resp = api.request("GET", base + path, apiKey, null, null);
            String s = resp.body;
            if (resp.code != 200) {
                Log.w("OpenSubtitlesManager", "search HTTP " + resp.code + ": " + s);
                api.postError(cb, "No subtitles found");
                return;
            }
            // A value of zero or below means no usable file, which the check below turns into "No
            // subtitles found".
            fileId = OpenSubtitlesApi.pickFileId(s, language);
        } catch (Exception e) {
            Log.e("OpenSubtitlesManager", "search error", e);
            api.postError(cb, "Couldn't reach OpenSubtitles");
            return;
        }
        if (fileId <= 0) {
            api.postError(cb, "No subtitles found");
            return;
        }

        String link;
        int remaining;
        try {
            // The download call goes to the same base as the search, and unlike the search it
            // carries the token.
            String downloadUrl = base + "/api/v1/download";
            JSONObject dlBody = new JSONObject().put("file_id", fileId);
            HttpResult resp = api.request("POST", downloadUrl, apiKey, token, dlBody.toString());
            // Both 406 and 429 are reported as the daily quota message and not as a general
            // download failure.
            if (resp.code == 406 || resp.code == 429) {
                api.postError(cb, "Daily subtitle download limit reached");
                return;
            }
            String downloadBody = resp.body;
            if (resp.code != 200) {
                Log.w("OpenSubtitlesManager", "download HTTP " + resp.code + ": " + downloadBody);
                api.postError(cb, "Couldn't download subtitle");
                return;
            }
            JSONObject linkJson = new JSONObject(downloadBody);
            link = linkJson.optString("link", "");
            // When the response has no remaining field, -1 is passed on to the callback.
            remaining = linkJson.optInt("remaining", -1);
        } catch (Exception e3) {
            Log.e("OpenSubtitlesManager", "download-link error", e3);
            api.postError(cb, "Couldn't download subtitle");
            return;
        }
        if (TextUtils.isEmpty(link)) {
            api.postError(cb, "Couldn't download subtitle");
            return;
        }
        // Resolves the same path the cache check used, so a successful save becomes the next
        // call's cache hit. Null means there is no place to write.
        File extCache = api.getSubtitleFile(req.cacheKey, language);
        if (extCache == null) {
            api.postError(cb, "Couldn't save subtitle");
            return;
        }
        boolean saved = false;
        HttpURLConnection conn = null;
        try {
            // The link is fetched directly rather than through api.request, so only the User-Agent
            // header is sent, with no api key or token.
            conn = (HttpURLConnection) new URL(link).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("User-Agent", (String) api.userAgent);
            // Any status other than 200 skips writing and leaves saved false, which deletes the
            // file and posts an error below.
            if (conn.getResponseCode() == 200) {
                try (InputStream inputStream = conn.getInputStream();
                     FileOutputStream stream = new FileOutputStream(extCache)) {
                    // Copies in 8 KiB chunks. The try-with-resources closes both streams before
                    // the length check, so the size read next includes all flushed bytes.
                    byte[] buf = new byte[8192];
                    while (true) {
                        int read = inputStream.read(buf);
                        if (read == -1) {
                            break;
                        }
                        stream.write(buf, 0, read);
                    }
                    stream.flush();
                }
                // An empty body is not a success, and its file is deleted below like a cut-off one.
                if (extCache.length() > 0L) {
                    saved = true;
                }
            }
        } catch (Exception e2) {
            Log.e("OpenSubtitlesManager", "downloadToFile error", e2);
        } finally {
            // Runs on success, on non-200 and after exceptions, so the connection is always
            // released before the result is posted.
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!saved) {
            // A cut-off file would pass the cache check above as a saved subtitle.
            extCache.delete();
            api.postError(cb, "Couldn't save subtitle");
        } else {
            // The posted message carries the quota count from the download response, or -1 if the
            // response lacked it.
            Uri uri = Uri.fromFile(extCache);
            ((Handler) api.mainHandler).post(new SubtitleReadyMessage(cb, uri, remaining, 9));
        }
    }

    /**
     * Each case returns after its work. Kinds that touch views expect the caller to run them on
     * the UI thread, while kinds 0, 2, 10 and 17 do blocking I/O and belong on a worker thread.
     */
    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // Kind 0: first is a Context, second a path or URL, third a WeakReference to the
                // target view. The weak reference lets the view be collected while decoding runs.
                Context context = (Context) this.first;
                String path = (String) this.second;
                WeakReference viewRef = (WeakReference) this.third;
                BitmapDrawable drawable;
                // The theme stores the wallpaper's URL (ActionClickListener 10): its local copy is decoded.
                String file = path;
                // A path without an http or https prefix is used as a local file path directly.
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    // Remote images are always decoded from the local copy stored under the
                    // "wallpaper" name, and syncImage refreshes that copy before the decode.
                    file = BrandingCache.getFile(context, "wallpaper").getPath();
                    try {
                        BrandingCache.syncImage(context, "wallpaper", path);
                    } catch (Exception e) {
                        // Offline: the copy kept from an earlier start, if any, still shows.
                        if (!new java.io.File(file).exists()) return;
                    }
                }
                // The cache lives in static fields on ViewBackgroundLoader. Locking on that class
                // keeps the drawable, path and size fields consistent when several loads run at
                // once.
                synchronized (ViewBackgroundLoader.class) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // The cache key is the original path or URL plus the current screen size, so a
                    // rotation or size change forces a new decode.
                    if (ViewBackgroundLoader.cachedBackground != null && path.equals(ViewBackgroundLoader.cachedWallpaperPath) &&
                            ViewBackgroundLoader.cachedWidth == dm.widthPixels &&
                            ViewBackgroundLoader.cachedHeight == dm.heightPixels) {
                        drawable = ViewBackgroundLoader.cachedBackground;
                    } else {
                        try {
                            BitmapFactory.Options bo = new BitmapFactory.Options();
                            // A bounds-only decode reads the image size without allocating pixels.
                            bo.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file, bo);
                            // An unreadable or non-image file leaves the bounds at zero or below,
                            // and nothing is posted.
                            if (bo.outWidth <= 0 || bo.outHeight <= 0) {
                                drawable = null;
                            } else {
                                // Largest power-of-two downsample that still covers the screen
                                int sample = 1;
                                // Example: a 4000x2400 image on a 1920x1080 screen. Halving once
                                // gives 2000x1200, still at least the screen, so sample becomes 2.
                                // Halving again gives 1000 wide, below 1920, so the loop stops and
                                // the decode yields 2000x1200.
                                while ((bo.outWidth / (sample * 2)) >= dm.widthPixels &&
                                       (bo.outHeight / (sample * 2)) >= dm.heightPixels) {
                                    sample *= 2;
                                }
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inSampleSize = sample;
                                // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha,
                                // which suits an opaque background.
                                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                Bitmap bmp = BitmapFactory.decodeFile(file, opts);
                                if (bmp != null) {
                                    ViewBackgroundLoader.cachedBackground = new BitmapDrawable(context.getResources(), bmp);
                                    ViewBackgroundLoader.cachedWallpaperPath = path;
                                    ViewBackgroundLoader.cachedWidth = dm.widthPixels;
                                    ViewBackgroundLoader.cachedHeight = dm.heightPixels;
                                    drawable = ViewBackgroundLoader.cachedBackground;
                                } else {
                                    drawable = null;
                                }
                            }
                        } catch (OutOfMemoryError oom) {
                            // After an out-of-memory error the cached drawable reference is
                            // dropped too, so the old bitmap can be reclaimed and the next call
                            // decodes again.
                            ViewBackgroundLoader.cachedBackground = null;
                            ViewBackgroundLoader.cachedWallpaperPath = null;
                            drawable = null;
                        } catch (Exception e) {
                            drawable = null;
                        }
                    }
                }
                if (drawable != null) {
                    // Only a successful decode is posted. On failure the view keeps its current
                    // background, and MainThreadTask kind 0 applies the drawable through the weak
                    // reference.
                    ViewBackgroundLoader.mainHandler.post(new MainThreadTask(0, viewRef, drawable));
                }
                return;
            }
            // 1, 5, 22 and the default were copies of library lambdas (ExoPlayer audio/video format
            // dispatch, Remote Config, Crashlytics tasks). They reach private library members (or
            // Remote Config's, which is not on the class path), so they do nothing.
            case 1:
                return;
            case 2: {
                // Kind 2: first is a Context, second the logo URL, third the background URL.
                Context context = (Context) this.first;
                String logoUrl = (String) this.second;
                String backgroundUrl = (String) this.third;
                try {
                    // The two syncs run in order in one try, so an error on the logo skips the
                    // background sync. Errors are only logged.
                    BrandingCache.syncImage(context, "logo", logoUrl);
                    BrandingCache.syncImage(context, "background", backgroundUrl);
                } catch (Throwable t) {
                    Log.w("BrandingCache", "sync failed: " + t.getMessage());
                }
                return;
            }
            case 3: {
                String tag = ChannelLiveActivity.TAG;
                ArrayList programmes = (ArrayList) this.third;
                // Kind 3 shows the programmes first and then sets the reload button to one of
                // three states.
                ChannelLiveActivity activity = (ChannelLiveActivity) this.first;
                String channelId = (String) this.second;
                activity.showProgrammes(programmes);
                // The in-progress check comes first, so a channel being reloaded shows a disabled
                // button even when canReloadEpg would allow a reload.
                if (activity.reloadingChannels.contains(channelId)) {
                    activity.reloadEpgButton.setVisibility(View.VISIBLE);
                    activity.reloadEpgButton.setText(activity.getString(com.cymemex.player.R.string.player_reloading));
                    activity.reloadEpgButton.setEnabled(false);
                } else if (activity.canReloadEpg(channelId)) {
                    activity.reloadEpgButton.setVisibility(View.VISIBLE);
                    activity.reloadEpgButton.setText(activity.getString(com.cymemex.player.R.string.player_reload_epg));
                    activity.reloadEpgButton.setEnabled(true);
                } else {
                    activity.reloadEpgButton.setVisibility(View.GONE);
                }
                return;
            }
            case 4: {
                // Kind 4: stamps the matching source's last-updated time in local time, with a
                // pattern such as 05/03/2024 14:30 style day/month/year and 24-hour clock. It
                // saves the list and then starts a refresh.
                PlayerSettings appSettings = (PlayerSettings) this.first;
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                EpgSourceManager manager = (EpgSourceManager) this.second;
                ArrayList sources = manager.getSources();
                EpgSource updated = (EpgSource) this.third;
                Iterator iterator = sources.iterator();
                while (iterator.hasNext()) {
                    EpgSource source = (EpgSource) iterator.next();
                    // Names match case-insensitively and only the first match is stamped. With no
                    // match the list is still saved unchanged and the refresh still starts.
                    if (source.getName().equalsIgnoreCase(updated.getName())) {
                        source.setLastUpdated(format.format(new Date()));
                        break;
                    }
                }
                // Saving happens before refreshSource, so the stored time is already written when
                // the refresh begins.
                manager.saveSources(sources);
                // The UI step runs on the owner activity's UI thread only after saving and
                // refreshing are done: it listens to the download.
                MainThreadTask uiTask = new MainThreadTask(5, appSettings, updated);
                // The source is found again by name, and uiTask, MainThreadTask kind 5, is handed
                // to the refresh with the settings object and the updated source.
                manager.refreshSource(updated.getName(), uiTask);
                return;
            }
            case 5:
                return;
            case 6:
                // Kind 6 forwards a DRM session error to the listener in second, using the window
                // index and media period id held by the dispatcher in first.
                DrmSessionEventListener.EventDispatcher drmDispatcher = (DrmSessionEventListener.EventDispatcher) this.first;
                ((DrmSessionEventListener) this.second).onDrmSessionManagerError(drmDispatcher.windowIndex, drmDispatcher.mediaPeriodId, (Exception) this.third);
                return;
            case 7:
                loadEmojiFont();
                return;
            case 8: {
                // Kind 8: the progress view is always hidden, and an empty list shows the empty
                // view. The list is passed to showChannels even when empty.
                EpgCategoryActivity epgCategoryActivity = (EpgCategoryActivity) this.first;
                epgCategoryActivity.progressView.setVisibility(View.GONE);
                ArrayList collected = (ArrayList) this.third;
                if (collected.isEmpty()) {
                    ViewUtils.showEmpty(epgCategoryActivity.container, epgCategoryActivity.emptyView);
                } else {
                    epgCategoryActivity.emptyView.setVisibility(View.GONE);
                }
                epgCategoryActivity.showChannels(collected);
                // second is the source name checked for reload permission, which controls only the
                // reload button's visibility.
                if (epgCategoryActivity.canReloadEpg((String) this.second)) {
                    epgCategoryActivity.reloadButton.setVisibility(View.VISIBLE);
                } else {
                    epgCategoryActivity.reloadButton.setVisibility(View.GONE);
                }
                // On TV devices focus is returned to the view stored in FocusHolder. Elsewhere
                // nothing more happens.
                if (AppState.isTv) {
                    View view = FocusHolder.lastFocusedView;
                    if (view != null) {
                        // A view that is not focusable in touch mode can refuse requestFocus while
                        // the device is in touch mode, so that is enabled first.
                        view.setFocusableInTouchMode(true);
                        FocusHolder.lastFocusedView.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            }
            case 9: {
                // Kind 9: first holds the activity through its builder, second a ProgressDialog,
                // third the reloaded source.
                DirectoryChooserBuilder dcb = (DirectoryChooserBuilder) this.first;
                Dialog d = (ProgressDialog) this.second;
                // Dismissing only a showing dialog avoids acting on one that is already closed.
                if (d.isShowing()) {
                    d.dismiss();
                }
                EpgCategoryActivity epgCategoryActivity = (EpgCategoryActivity) dcb.activity;
                Toast.makeText(epgCategoryActivity, epgCategoryActivity.getString(com.cymemex.player.R.string.player_epg_reloaded), Toast.LENGTH_SHORT).show();
                epgCategoryActivity.reloadButton.setVisibility(View.GONE);
                // Programmes are reloaded only when a channel is selected; -1 is the unselected
                // position.
                if (epgCategoryActivity.selectedPosition != -1 && epgCategoryActivity.selectedChannel != null) {
                    epgCategoryActivity.loadProgrammes(((EpgSource) this.third).getName(), epgCategoryActivity.selectedChannel);
                }
                return;
            }
            case 10: {
                // Kind 10 downloads an EPG to a ".part" file next to the target, checks it is
                // XMLTV, and only then replaces the target. A failed or invalid download leaves
                // the existing target untouched.
                EpgSourceItem epgSourceItem = (EpgSourceItem) this.third;
                EpgSourceManager epgSourceManager = (EpgSourceManager) this.first;
                EpgSource epgSource = (EpgSource) this.second;
                File tmp = epgSourceManager.getEpgFile(epgSource.getKey());
                // The temporary name is the target path plus ".part", so each source key has its
                // own partial file.
                File part = new File(tmp.getAbsolutePath() + ".part");
                HttpURLConnection connection = null;
                InputStream is = null;
                OutputStream outputStream = null;
                try {
                    connection = (HttpURLConnection) new URL(epgSource.getUrl()).openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);
                    connection.setInstanceFollowRedirects(true);
                    // Asks for the body without content coding, so the bytes written and validated
                    // are the document itself.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.connect();
                    int code = connection.getResponseCode();
                    // On a non-200 status no file is created and only the failure is posted.
                    if (code != 200) {
                        EpgSourceManager.postFailure(epgSourceItem, "HTTP " + code);
                    } else {
                        is = new BufferedInputStream(connection.getInputStream(), 65536);
                        // Both streams use 64 KiB buffers to match the read buffer size.
                        outputStream = new BufferedOutputStream(new FileOutputStream(part), 65536);
                        byte[] buf = new byte[65536];
                        long downloaded = 0L;
                        long lastProgressReported = 0L;
                        while (true) {
                            int n = is.read(buf);
                            // The main-thread handler carries progress, success and
                            // validation-failure posts back to the UI.
                            Handler handler = EpgSourceManager.mainHandler;
                            if (n != -1) {
                                outputStream.write(buf, 0, n);
                                // Example: with full 64 KiB reads, the 16th read brings the total
                                // to 1 MiB and posts progress. The next post waits until another 1
                                // MiB has arrived beyond the last reported total.
                                downloaded += n;
                                // Progress is reported every 1 MiB
                                if (downloaded - lastProgressReported >= 1048576L) {
                                    handler.post(new ProgressTask(epgSourceItem, downloaded, 2));
                                    lastProgressReported = downloaded;
                                }
                            } else {
                                // Flush and close before validation, so the checker sees the whole
                                // file. The fields are nulled so the finally block does not close
                                // them again.
                                outputStream.flush();
                                EpgSourceManager.closeQuietly(outputStream);
                                outputStream = null;
                                EpgSourceManager.closeQuietly(is);
                                is = null;
                                if (EpgSourceManager.isValidXmltv(part)) {
                                    // The old file is removed first because renameTo may not
                                    // overwrite an existing file on every filesystem.
                                    tmp.delete();
                                    // If the rename fails the partial file is copied into place
                                    // and then deleted, so no ".part" file is left either way.
                                    if (!part.renameTo(tmp)) {
                                        EpgSourceManager.copyFile(part, tmp);
                                        part.delete();
                                    }
                                    // MainThreadTask kind 12 reports success with the item and
                                    // source.
                                    handler.post(new MainThreadTask(12, epgSourceItem, epgSource));
                                } else {
                                    part.delete();
                                    EpgSourceManager.postFailure(epgSourceItem, "Downloaded file is not a valid XMLTV EPG");
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("EpgSourceManager", "EPG download failed: " + e.getMessage());
                    // Any exception during connect, read or write removes the partial file. The
                    // message sent is the exception's own, or "Download failed" when it has none.
                    part.delete();
                    EpgSourceManager.postFailure(epgSourceItem, e.getMessage() == null ? "Download failed" : e.getMessage());
                } finally {
                    // On the success path these references were already set to null, and on the
                    // error path this closes whatever was still open.
                    EpgSourceManager.closeQuietly(outputStream);
                    EpgSourceManager.closeQuietly(is);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            case 11: {
                // Kind 11: a dialog shown for a finishing or destroyed activity has no valid
                // window, so the job stops there.
                EpgSourcesActivity epgSourcesActivity = (EpgSourcesActivity) this.first;
                // Checked first because this task may be posted after the activity began closing.
                if (epgSourcesActivity.isFinishing() || epgSourcesActivity.isDestroyed()) {
                    return;
                }
                ArrayList<EpgChannelItem> channels = (ArrayList<EpgChannelItem>) this.second;
                if (channels.isEmpty()) {
                    Toast.makeText(epgSourcesActivity, epgSourcesActivity.getString(com.cymemex.player.R.string.epg_assign_no_channels), Toast.LENGTH_SHORT).show();
                } else {
                    // Each row is a formatted string of the channel's display text and programme
                    // count. Example: 3 channels give 3 rows.
                    CharSequence[] items = new CharSequence[channels.size()];
                    int i2 = 0;
                    while (i2 < channels.size()) {
                        EpgChannelItem ei = (EpgChannelItem) channels.get(i2);
                        items[i2] = epgSourcesActivity.getString(com.cymemex.player.R.string.epg_channel_programmes_fmt, ei.getDisplayText(), Integer.valueOf(ei.getProgrammeCount()));
                        i2++;
                    }
                    // The items have no click listener, so the list is read-only. The title
                    // combines the source name with the channel count.
                    new AlertDialog.Builder(epgSourcesActivity).setTitle(epgSourcesActivity.getString(com.cymemex.player.R.string.epg_source_channels_title, ((EpgSource) this.third).getName(), Integer.valueOf(channels.size()))).setItems(items, null).setPositiveButton(android.R.string.ok, null).show();
                    return;
                }
                return;
            }
            case 12: {
                // Kind 12 queues a movie download from the latest-movies fragment: first is a
                // listener holding the fragment, second the stream URL, third the stream.
                LatestMoviesFragment latestMoviesFragment = (LatestMoviesFragment) ((ActionClickListener) this.first).target;
                PlayerSettings settings2 = PlayerSettings.getInstance(latestMoviesFragment.requireContext());
                // At most three downloads are allowed
                if (settings2.getDownloadCount() < 3) {
                    // Example: with 2 recorded downloads the count is below 3 and the request
                    // proceeds; with 3 it falls to the limit toast. 0 is View.VISIBLE.
                    latestMoviesFragment.downloadProgress.setVisibility(0);
                    MovieStreamsGetterSetter movieStream = (MovieStreamsGetterSetter) this.third;
                    int categoryId = movieStream.getCategory_id();
                    // The category id stands in as the name until a matching category is found, so
                    // id 42 with no match gives the folder name "42".
                    String categoryName = String.valueOf(categoryId);
                    List<MovieCategoryGetterSetter> movieCategories = AppState.streamData.getMovieCategoryGetterSetters(latestMoviesFragment.requireContext());
                    Iterator iterator = movieCategories.iterator();
                    while (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        if (((MovieCategoryGetterSetter) candidate).getCategory_id() == categoryId) {
                            categoryName = ((MovieCategoryGetterSetter) candidate).getCategory_name().toString();
                            break;
                        }
                    }
                    latestMoviesFragment.getString(com.karumi.dexter.R.string.app_name);
                    String movieExt = StorageUtils.normalizeExtension(movieStream.getContainer_extension());
                    // The folder is built from Movies, the extension and the category name. The
                    // file name is built from the movie name and stream id, and uniqueFile picks a
                    // path that does not clash, using the stream id.
                    String filePath = StorageUtils.uniqueFile(
                            StorageUtils.getDownloadDir(latestMoviesFragment.requireContext(), "Movies", movieExt, categoryName),
                            StorageUtils.buildFileName(movieStream.getName(), String.valueOf(movieStream.getStream_id())),
                            movieExt, String.valueOf(movieStream.getStream_id())).getAbsolutePath();
                    // The URL is trimmed so surrounding whitespace in stream data does not reach
                    // the download request.
                    String movieUrl = ((String) this.second).trim();
                    DownloadRequest downloadRequest = new DownloadRequest(movieUrl, filePath);
                    downloadRequest.setPriority(DownloadPriority.HIGH);
                    downloadRequest.setNetworkType(NetworkType.ALL);
                    // One shared instance serves kinds 12, 16 and 19, with at most 3 concurrent
                    // downloads. Whichever kind runs first supplies the context it is built with.
                    if (AppState.fetchInstance == null) {
                        FetchConfiguration configuration = FetchConfigFactory.build(new FetchConfiguration.Builder(latestMoviesFragment.requireContext()).enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
                        AppState.fetchInstance = Fetch.Impl.getInstance(configuration);
                    }
                    // The download is recorded before enqueueing, so it counts toward the limit of
                    // 3 whether or not the enqueue later succeeds.
                    settings2.recordDownload(System.currentTimeMillis());
                    AppState.fetchInstance.enqueue(downloadRequest, new LatestMoviesDownloadCallback(latestMoviesFragment, 0), new LatestMoviesDownloadCallback(latestMoviesFragment, 1));
                } else {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(latestMoviesFragment.requireContext(), latestMoviesFragment.getString(com.cymemex.player.R.string.msg_download_limit_reached), 1).show();
                }
                return;
            }
            case 13: {
                // Kind 13 refreshes the source by name through the manager obtained from the
                // adapter's context. No UI task is passed here.
                EpgSourceManager epgSourceManager2 = EpgSourceManager.getInstance(((ChannelListAdapter) this.first).context);
                String sourceName = ((EpgSource) this.second).getName();
                ((EpgChannelItem) this.third).getChannelId();
                epgSourceManager2.refreshSource(sourceName);
                return;
            }
            case 14: {
                // Kind 14 replaces the spinner with the no-channels message.
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) this.first;
                ProgressBar progressBar = (ProgressBar) this.second;
                TextView textView = (TextView) this.third;
                progressBar.setVisibility(View.GONE);
                textView.setText(channelListAdapter.context.getString(com.cymemex.player.R.string.epg_assign_no_channels));
                textView.setVisibility(View.VISIBLE);
                return;
            }
            case 15:
                // Kind 15 forwards a downstream format change to the listener in second, using the
                // dispatcher's window index and period id.
                MediaSourceEventListener.EventDispatcher sourceDispatcher = (MediaSourceEventListener.EventDispatcher) this.first;
                ((MediaSourceEventListener) this.second).onDownstreamFormatChanged(sourceDispatcher.windowIndex, sourceDispatcher.mediaPeriodId, (MediaLoadData) this.third);
                return;
            case 16: {
                // Kind 16 is the movie-detail version of kind 12. It uses callback codes 1 and 2,
                // and when it creates the shared fetch instance it also sets the fragment manager
                // and TV flag.
                ActionClickListener listener = (ActionClickListener) this.first;
                int initial = MovieDetailActivity.initialValue;
                MovieDetailActivity movieDetailActivity = (MovieDetailActivity) listener.target;
                PlayerSettings detailSettings = PlayerSettings.getInstance(movieDetailActivity);
                // At most three downloads are allowed
                if (detailSettings.getDownloadCount() < 3) {
                    movieDetailActivity.downloadProgress.setVisibility(0);
                    MovieStreamsGetterSetter movieStream = (MovieStreamsGetterSetter) this.third;
                    int categoryId = movieStream.getCategory_id();
                    String categoryName = String.valueOf(categoryId);
                    List<MovieCategoryGetterSetter> movieCategories = AppState.streamData.getMovieCategoryGetterSetters(movieDetailActivity);
                    Iterator iterator = movieCategories.iterator();
                    while (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        if (((MovieCategoryGetterSetter) candidate).getCategory_id() == categoryId) {
                            categoryName = ((MovieCategoryGetterSetter) candidate).getCategory_name().toString();
                            break;
                        }
                    }
                    movieDetailActivity.getString(com.karumi.dexter.R.string.app_name);
                    String movieExt = StorageUtils.normalizeExtension(movieStream.getContainer_extension());
                    String filePath = StorageUtils.uniqueFile(
                            StorageUtils.getDownloadDir(movieDetailActivity, "Movies", movieExt, categoryName),
                            StorageUtils.buildFileName(movieStream.getName(), String.valueOf(movieStream.getStream_id())),
                            movieExt, String.valueOf(movieStream.getStream_id())).getAbsolutePath();
                    String movieUrl = ((String) this.second).trim();
                    DownloadRequest downloadRequest = new DownloadRequest(movieUrl, filePath);
                    downloadRequest.setPriority(DownloadPriority.HIGH);
                    downloadRequest.setNetworkType(NetworkType.ALL);
                    if (AppState.fetchInstance == null) {
                        // These two globals are set only when this branch creates the instance;
                        // later calls leave them as they are.
                        AppState.fragmentManager = movieDetailActivity.getSupportFragmentManager();
                        AppState.isTv = AppState.isTvDevice(movieDetailActivity);
                        FetchConfiguration configuration = FetchConfigFactory.build(new FetchConfiguration.Builder(movieDetailActivity).enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
                        AppState.fetchInstance = Fetch.Impl.getInstance(configuration);
                    }
                    detailSettings.recordDownload(System.currentTimeMillis());
                    // Callback codes 1 and 2 pick the detail activity's success and error
                    // handlers.
                    AppState.fetchInstance.enqueue(downloadRequest, new MovieDetailDownloadCallback(movieDetailActivity, 1), new MovieDetailDownloadCallback(movieDetailActivity, 2));
                } else {
                    Toast.makeText(movieDetailActivity, movieDetailActivity.getString(com.cymemex.player.R.string.msg_download_limit_reached), 1).show();
                }
                return;
            }
            case 17:
                downloadSubtitle();
                return;
            case 18: {
                // Kind 18: first is the measured text, second the tooltip text, third the anchor
                // view.
                TextView textView = (TextView) this.first;
                if (textView == null) {
                    return;
                }
                // With no layout yet the truncation test is skipped and the tooltip is shown
                // anyway.
                Layout layout = textView.getLayout();
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    if (lineCount == 0) {
                        return;
                    }
                    // The tooltip is only shown when the text does not fit
                    boolean readyToEllipsize = false;
                    int ei = 0;
                    while (ei < lineCount) {
                        // Any line with ellipsized characters means the text is cut off.
                        if (layout.getEllipsisCount(ei) > 0) {
                            readyToEllipsize = true;
                            break;
                        }
                        ei++;
                    }
                    // For a single line with no ellipsis, the line width is compared with the
                    // inner width. Example: width 300 with padding 10 and 10 gives 280, so a
                    // 310-pixel line shows the tooltip.
                    if (!readyToEllipsize && lineCount == 1) {
                        int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        readyToEllipsize = availableWidth > 0 && layout.getLineWidth(0) > availableWidth;
                    }
                    if (!readyToEllipsize) {
                        return;
                    }
                }
                // Only one tooltip exists at a time. Errors from dismissing the previous one are
                // ignored, and it is cleared either way.
                if (TooltipHolder.current != null) {
                    try { TooltipHolder.current.dismiss(); } catch (Exception e) {}
                    TooltipHolder.current = null;
                }
                View anchor = (View) this.third;
                // An anchor without a window token is not attached, and showing a popup against it
                // would fail.
                if (anchor == null || anchor.getWindowToken() == null) {
                    return;
                }
                Context ctx = anchor.getContext();
                View popupRoot = LayoutInflater.from(ctx).inflate(com.cymemex.player.R.layout.tooltip_poster, null);
                View bubble = popupRoot.findViewById(com.cymemex.player.R.id.tooltip_root);
                TextView tv = (TextView) popupRoot.findViewById(com.cymemex.player.R.id.tooltip_text);
                tv.setText((String) this.second);
                DisplayMetrics dm2 = ctx.getResources().getDisplayMetrics();
                float density = dm2.density;
                int screenW = dm2.widthPixels;
                int screenH = dm2.heightPixels;
                // The tooltip is at most 42% of the screen width, so a 1080-pixel screen gives
                // 453.
                int maxW = (int)(screenW * 0.42f);
                tv.setMaxWidth(maxW);
                // Sizes are dp values scaled by density. At density 2: radius 16, padV 24, pH 32,
                // gap 4 and margin 16.
                float radius = 8f * density;
                float padV = 12f * density;
                int pH = (int)(density * 16f);
                int gap = (int)(2f * density);
                int margin = (int) radius;
                TooltipDrawable bg = new TooltipDrawable(density * 2.5f, density * 6f, padV, density * 18f, radius);
                bubble.setBackground(bg);
                // Vertical padding is padV plus the margin, so 24 + 16 = 40 at density 2.
                int padVTotal = (int) padV + margin;
                bubble.setPadding(pH, padVTotal, pH, padVTotal);
                // Width may grow up to maxW and height is unbounded, so the result is the popup's
                // natural size.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(maxW, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Measuring before showing yields the width and height used to place the popup.
                popupRoot.measure(widthSpec, heightSpec);
                int popupW = popupRoot.getMeasuredWidth();
                int popupH = popupRoot.getMeasuredHeight();
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                int anchorLeft = loc[0];
                int anchorCenterX = (anchor.getWidth() / 2) + anchorLeft;
                int anchorTop = loc[1];
                int anchorBottom = anchor.getHeight() + anchorTop;
                // Space on each side is measured in screen coordinates, less the margin from the
                // screen edge.
                int spaceAbove = anchorTop - margin;
                int spaceBelow = screenH - anchorBottom - margin;
                boolean fitsAbove = spaceAbove >= popupH + gap;
                boolean fitsBelow = spaceBelow >= popupH + gap;
                boolean showBelow;
                // Below is preferred. Above is used when only above fits, and when neither fits
                // the larger side wins, with a tie going below.
                if (fitsBelow) showBelow = true;
                else if (fitsAbove) showBelow = false;
                else showBelow = spaceBelow >= spaceAbove;
                // Centered on the anchor, then clamped into the margins. Example: screen 1080,
                // width 400, margin 16, anchor center 100 gives -100, which is clamped to 16.
                int popupLeft = anchorCenterX - popupW / 2;
                if (popupLeft < margin) popupLeft = margin;
                // When the popup is wider than the screen minus both margins, this right-side
                // clamp is applied last and wins.
                if (popupLeft + popupW > screenW - margin) popupLeft = screenW - margin - popupW;
                // The arrow offset is measured from the clamped left edge, so the arrow still
                // points at the anchor center. In the example above it is 100 - 16 = 84.
                float arrowOffsetPx = anchorCenterX - popupLeft;
                // A popup below the anchor gets its arrow on top, pointing up at it.
                bg.arrowOnTop = showBelow;
                bg.arrowX = arrowOffsetPx;
                bg.updatePath(bg.getBounds());
                bg.invalidateSelf();
                // The height is shrunk to the chosen side's space. When that space is zero or less
                // the measured height is kept.
                int availH = (showBelow ? spaceBelow : spaceAbove) - gap;
                if (availH > 0 && popupH > availH) {
                    popupH = availH;
                }
                // Above the anchor, the top is computed from the possibly reduced height so the
                // popup ends one gap above the anchor.
                int popupTop = showBelow ? anchorBottom + gap : anchorTop - gap - popupH;
                PopupWindow popupWindow = new PopupWindow(popupRoot, popupW, popupH, false);
                // Disabled clipping lets the window stay at the computed coordinates instead of
                // being moved to fit the screen.
                popupWindow.setClippingEnabled(false);
                popupWindow.setElevation(radius);
                // Stored before showing so the next tooltip can dismiss it, and cleared if showing
                // throws.
                TooltipHolder.current = popupWindow;
                try {
                    // Gravity 0 means no gravity, so popupLeft and popupTop are offsets from the
                    // top-left.
                    popupWindow.showAtLocation(anchor, 0, popupLeft, popupTop);
                } catch (Exception ex) {
                    TooltipHolder.current = null;
                }
                return;
            }
            case 19: {
                // Kind 19 queues an episode download for the season screen: first holds the
                // activity, second the URL, third the episode.
                SeasonContext sc = (SeasonContext) this.first;
                int code = SeasonActivity.initialValue;
                SeasonActivity seasonActivity = (SeasonActivity) sc.activity;
                PlayerSettings settings = PlayerSettings.getInstance(seasonActivity);
                // At most three downloads are allowed
                if (settings.getDownloadCount() < 3) {
                    // Both the dialog and the options layout are hidden before queuing; 8 is
                    // View.GONE.
                    ViewUtils.hide(seasonActivity.dialogView);
                    seasonActivity.optionsLayout.setVisibility(8);
                    int catId = seasonActivity.categoryId;
                    String catName = String.valueOf(catId);
                    List<SeriesCategoryGetterSetter> catList = AppState.streamData.getSeriesCategoryGetterSetters(seasonActivity);
                    Iterator catIter = catList.iterator();
                    Object match = null;
                    while (catIter.hasNext()) {
                        Object cat = catIter.next();
                        if (((SeriesCategoryGetterSetter) cat).getCategory_id() == catId) {
                            match = cat;
                            break;
                        }
                    }
                    SeriesCategoryGetterSetter seriesCat = (SeriesCategoryGetterSetter) match;
                    if (seriesCat != null) {
                        String catNameResolved = seriesCat.getCategory_name().toString();
                        catName = catNameResolved;
                    }
                    EpisodeGetterSetter episode = (EpisodeGetterSetter) this.third;
                    String extDir = StorageUtils.normalizeExtension(episode.getContainer_extension());
                    // Season 2 gives the folder name "S2".
                    String seasonLabel = "S" + episode.getSeason();
                    // The folder is built from Series, the extension, the category name, the
                    // series name and the season label. The file name comes from the title and
                    // episode number, and the episode id keeps the path unique.
                    String filePath = StorageUtils.uniqueFile(
                            StorageUtils.getDownloadDir(seasonActivity, "Series", extDir, catName, seasonActivity.seriesName, seasonLabel),
                            StorageUtils.buildFileName(episode.getTitle(), "Episode " + episode.getEpisodeNum()),
                            extDir, String.valueOf(episode.getEpisodeID())).getAbsolutePath();
                    String downloadUrl = ((String) this.second).trim();
                    DownloadRequest request = new DownloadRequest(downloadUrl, filePath);
                    request.setPriority(DownloadPriority.HIGH);
                    request.setNetworkType(NetworkType.ALL);
                    // Same lazy creation as kind 16, including the fragment manager and TV flag.
                    if (AppState.fetchInstance == null) {
                        AppState.fragmentManager = seasonActivity.getSupportFragmentManager();
                        AppState.isTv = AppState.isTvDevice(seasonActivity);
                        FetchConfiguration adjusted = FetchConfigFactory.build(new FetchConfiguration.Builder(seasonActivity).enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
                        AppState.fetchInstance = Fetch.Impl.getInstance(adjusted);
                    }
                    settings.recordDownload(System.currentTimeMillis());
                    SeasonDownloadCallback enqueueCallback = new SeasonDownloadCallback(seasonActivity, 0);
                    SeasonDownloadCallback errorCallback = new SeasonDownloadCallback(seasonActivity, 1);
                    // Codes 0 and 1 pick the season activity's enqueue and error handlers.
                    AppState.fetchInstance.enqueue(request, enqueueCallback, errorCallback);
                } else {
                    String msg = seasonActivity.getString(com.cymemex.player.R.string.msg_download_limit_reached);
                    Toast.makeText(seasonActivity, (CharSequence) msg, 1).show();
                }
                return;
            }
            case 20: {
                int initial = SplashActivity.initialValue;
                // Kind 20: first is the activity, second a shared flag, third the map of loaded
                // values.
                SplashActivity splash = (SplashActivity) this.first;
                // Only the first run that flips the shared flag from false to true continues. Any
                // later run holding the same flag returns at once, so the result is handled once.
                if (!((AtomicBoolean) this.second).compareAndSet(false, true)) return;
                if (splash.isFinishing() || splash.isDestroyed()) return;
                ConcurrentHashMap data = (ConcurrentHashMap) this.third;
                String appData = (String) data.get("app_data");
                // A missing or empty app_data value switches the activity to its other loading
                // path.
                if (appData == null || appData.isEmpty()) {
                    Log.w("SplashActivity", "REST app_data empty/timeout within 5500ms — falling back to Firebase");
                    splash.loadFromFirebase();
                } else {
                    // Each value is read from the same map and passed with appData in this fixed
                    // argument order.
                    String pkg = (String) AppDataKeys.getPackageValue(data);
                    String secret = (String) AppDataKeys.getSecretValue(data);
                    String defaultAds = (String) AppDataKeys.getAdsValue(data);
                    String defaultMenu = (String) AppDataKeys.getMenuValue(data);
                    String addonsData = (String) AppDataKeys.getAddonsValue(data);
                    splash.onAppDataLoaded(appData, pkg, secret, defaultAds, defaultMenu, addonsData);
                }
                return;
            }
            case 21: {
                // Kind 21 updates the status text before loadLatest, with second as the list and
                // third as the splash data.
                SplashActivity splashActivity = (SplashActivity) this.first;
                splashActivity.statusText.setText(splashActivity.getString(com.cymemex.player.R.string.splash_loading_latest));
                splashActivity.loadLatest((ArrayList) this.second, (SplashData) this.third);
                return;
            }
            case 22: {
                return;
            }
            // Any kind not listed, including values above 22, lands here and does nothing.
            default:
                return;
        }
    }
}
