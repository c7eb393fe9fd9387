/*
 * Live-TV screen where a category list and a channel list drive an embedded ExoPlayer.
 * showCategory takes a category's channels from AppState's preloaded streams, or from this
 * account's Recent history, and falls back to a panel request; refreshChannels sorts them and
 * publishes them in ChannelListAdapter.LIVE_STREAMS_LIST. playStream builds a live URL, rebuilds
 * the player, and loads the guide from an assigned EPG source file or from the panel's
 * get_short_epg, ending in showProgrammes, which starts the progress ticker. The player and the
 * playback flags are static fields shared with listeners, tickers and retry tasks. onStart and
 * onStop create and release the player, and pending retries and timers are cancelled on stop and
 * destroy.
 */
package com.cymemex.player.Activities;

import android.app.Dialog;
import android.widget.EditText;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.media.audiofx.LoudnessEnhancer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.GetterSetter.LiveEpg;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.AppSettings;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.CategoryRowAdapter;
import unnamed.ChannelListAdapter;
import unnamed.ChannelLiveTicker;
import unnamed.ChannelRowAdapter;
import unnamed.ChannelSettings;
import unnamed.DirectoryChooserCallback;
import unnamed.ControllerHideTask;
import unnamed.DatabaseHelper;
import unnamed.EpgReadTask;
import unnamed.LiveResponseListener;
import unnamed.LiveScreenListener;
import unnamed.ModeClickListener;
import unnamed.MultiComparator;
import unnamed.MultiDispatchCallback;
import unnamed.NetworkWatcher;
import unnamed.PlaybackListener;
import unnamed.PlayerEventListener;
import unnamed.PreferencesHolder;
import unnamed.RecyclerViewUtils;
import unnamed.RequestQueueHolder;
import unnamed.TaskRunner;

/** Live-TV screen: category list, channel list, built-in player, recent watch, recording. */
public class ChannelLiveActivity extends BaseActivity implements DirectoryChooserCallback {

    public static String TAG = "ChannelLiveActivity";

    public ArrayList liveStreams = new ArrayList();
    public List recentWatchList = new ArrayList();
    public RecyclerView.Adapter recentWatchAdapter;
    public Dialog feedbackDialog;
    public int recordingStreamId;
    public String recordingChannelName;
    public EditText browsePathInput;
    public DirectoryChooserFragment directoryChooser;

    /** Category id of the "Recent" entry of the category list. */
    public static final int RECENT_ID = -1;
    // liveSort values and the MultiComparator kind of each: panel order, A to Z, Z to A.
    public static final String[] SORT_NAMES = {"Normal", "A-Z", "Z-A"};
    /**
     * SORT_NAMES and SORT_KINDS are index-aligned, for example "A-Z" with 13. refreshChannels maps
     * a saved name to its kind, and applySelectedOption maps a kind back to its name.
     */
    public static final Integer[] SORT_KINDS = {15, 13, 14};

    public String username, password, baseUrl;
    public int currentCategoryId;
    public CategoryRowAdapter categoryAdapter;
    public ChannelRowAdapter channelAdapter;
    public TextView noChannelsText, programmesText;
    public ImageButton sortButton;
    public NetworkWatcher networkWatcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_live);
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        username = account.getString("username", "");
        password = account.getString("password", "");
        baseUrl = AppSettings.getInstance(this).getBaseUrl();
        playerView = findViewById(R.id.player_view);
        loadingOverlay = findViewById(R.id.loading_info_overlay);
        loadingText = findViewById(R.id.tv_loading_content_id);
        speedText = findViewById(R.id.tv_loading_speed);
        bufferText = findViewById(R.id.tv_loading_buffer);
        progressView = findViewById(R.id.pb_retry);
        statusView = findViewById(R.id.tv_no_network);
        errorText = findViewById(R.id.tv_video_info);
        progressBar = findViewById(R.id.pb_programme);
        programmesText = findViewById(R.id.tv_programmes);
        reloadEpgButton = findViewById(R.id.tv_reload_epg);
        reloadEpgButton.setOnClickListener(new LiveScreenListener(6, this, null));
        noChannelsText = findViewById(R.id.tv_no_channels);
        // Created here, before any showProgrammes call posts the ticker to it; onDestroy clears
        // it.
        timerHandler = new Handler(Looper.getMainLooper());
        sortButton = findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(new ModeClickListener(2, this, sortButton));

        ArrayList categories = new ArrayList();
        // Recent is a made-up category at index 0 with id RECENT_ID, so a size above 1 means the
        // panel gave at least one real category.
        categories.add(new LiveCategoryGetterSetter(RECENT_ID, getString(R.string.live_recent), 0));
        categories.addAll(AppState.streamData.getLiveCategoryGetterSetters(this));
        categoryAdapter = new CategoryRowAdapter(this, categories);
        channelAdapter = new ChannelRowAdapter(this);
        // Both fields refer to the same adapter, so notifying either one updates the single
        // channel list.
        recentWatchAdapter = channelAdapter;
        RecyclerView categoryList = findViewById(R.id.rv_categories);
        RecyclerViewUtils.setup(categoryList);
        categoryList.setAdapter(categoryAdapter);
        RecyclerView channelList = findViewById(R.id.rv_channels);
        RecyclerViewUtils.setup(channelList);
        channelList.setAdapter(channelAdapter);

        // Registered here and unregistered in onDestroy; the same networkWatcher instance must be
        // used for both calls.
        networkWatcher = new NetworkWatcher(1, this);
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(networkWatcher);
        // The first panel category opens, or Recent when the panel has none.
        showCategory(((LiveCategoryGetterSetter) categories.get(categories.size() > 1 ? 1 : 0)).getCategory_id());
    }

    // Back from the full-screen player: the channel plays here again.
    @Override
    public final void onStart() {
        super.onStart();
        // streamUrl stays empty until a channel has played, so the first start creates no player.
        // After PlayerActivity returns, the same URL is prepared again; initializePlayer does
        // nothing if a player already exists.
        if (!getStreamUrl().isEmpty()) {
            initializePlayer();
        }
    }

    @Override
    public final void onStop() {
        // A pending retry would prepare the player again while the screen is stopped.
        retryHandler.removeCallbacksAndMessages(null);
        hideLoadingOverlay();
        // Releasing sets the static player to null, so the next onStart builds a fresh one.
        releasePlayer();
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Both handlers are cleared so no retry or programme ticker runs on a destroyed screen.
        retryHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkWatcher);
        super.onDestroy();
    }

    /** Shows a category's channels: Recent from this account's history, others as preloaded or from the panel. */
    public final void showCategory(int categoryId) {
        currentCategoryId = categoryId;
        categoryAdapter.notifyDataSetChanged();
        // Recent reads this account's history from DatabaseHelper and leaves liveStreams
        // unchanged.
        if (categoryId == RECENT_ID) {
            recentWatchList = new DatabaseHelper(this).getLiveStreams(username);
            refreshChannels();
            return;
        }
        liveStreams = new ArrayList();
        for (Object stream : AppState.streamData.getLiveStreamGetterSetters()) {
            if (((LiveStreamGetterSetter) stream).getCategory_id() == categoryId) {
                liveStreams.add(stream);
            }
        }
        refreshChannels();
        // Only an empty result asks the panel. The empty list is shown first, so the no-channels
        // text stays visible until LiveResponseListener answers.
        if (liveStreams.isEmpty()) {
            loadCategoryStreams(categoryId);
        }
    }

    // player_api.php URL of the signed-in account for one action.
    private String panelUrl(String action) {
        // The API suffix follows the action, so parameters packed into the action come before it.
        // For example, "get_short_epg&stream_id=5" yields ...&action=get_short_epg&stream_id=5
        // followed by the suffix.
        return baseUrl + "/player_api.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password)
                + "&action=" + action + AppState.getApiSuffix(this);
    }

    /**
     * Shows the channel's programmes: those of its assigned guide channel from the source's
     * downloaded file (EpgReadTask 6), else the panel's.
     */
    public final void loadShortEpg(int streamId) {
        SharedPreferences assignments = getSharedPreferences("EPG_ASSIGNMENTS", MODE_PRIVATE);
        // Assignments are keyed per stream, so stream 42 reads "epg_42_source" and
        // "epg_42_channel". canReloadEpg tests the same source key.
        String source = assignments.getString("epg_" + streamId + "_source", null);
        if (source != null) {
            // The task receives the source, the assigned guide channel (null if only a source is
            // saved) and the stream id as text.
            TaskRunner.execute(new EpgReadTask(6, this, new String[]{source, assignments.getString("epg_" + streamId + "_channel", null), String.valueOf(streamId)}));
        } else {
            loadPanelEpg(streamId);
        }
    }

    /** Asks the panel for the channel's programmes; LiveResponseListener shows them. */
    public final void loadPanelEpg(int streamId) {
        LiveResponseListener listener = new LiveResponseListener(this, 1, streamId);
        // The same listener receives both the answer and the error.
        RequestQueueHolder.getInstance(this).add(new StringRequest(Request.Method.GET, panelUrl("get_short_epg&stream_id=" + streamId), listener, listener));
    }

    /** Recording folder picked in the chooser: saved as "path" and shown in the dialog. */
    @Override
    public final void onDirectorySelected(String path) {
        // browsePathInput and directoryChooser must already be set by whatever opened the chooser,
        // because both are used without a null check.
        PlayerSettings.getInstance(this).setSavePath(path);
        browsePathInput.setText(path);
        directoryChooser.dismiss();
    }

    @Override
    public final void onCancel() {
        directoryChooser.dismiss();
    }

    // Player state shared with PlayerEventListener, ChannelLiveTicker and the retry tasks.
    public static SimpleExoPlayer player;
    public static LoudnessEnhancer loudnessEnhancer;
    /**
     * These are static, so they outlive this activity instance and are read by listeners that have
     * no reference to it.
     */
    public static boolean firstPlay = true, firstPlayHandled, playbackActive, endActionEnabled;
    public static int controllerTimeoutMs = 5000;
    public static float playbackSpeed = 1.0f;
    public static String audioLanguage;
    /**
     * -1 means no audio track is chosen, the same value that selectTrack uses to clear an
     * override.
     */
    public static int audioTrackIndex = -1;

    public StyledPlayerView playerView;
    public DefaultTrackSelector trackSelector;
    public ChannelSettings channel = new ChannelSettings();
    public String streamUrl = "";
    public String channelName = "";
    public boolean controlsLocked, loadingOverlayEnabled = true, prepared, resumeOnRestore, errorShown,
            restorePending, autoAdvance, authRetried, timedOut, lowLatency;
    public View loadingOverlay, controlsView, overlayView, statusView, progressView;
    public Handler hideHandler, tickHandler, timerHandler, statsHandler;
    /**
     * Final and created with the activity, so onStop and onDestroy can always clear it.
     */
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public ControllerHideTask hideTask;
    public Runnable tickRunnable;
    public Object pendingEndAction;
    // loadStartMs: when the current load began (cleared on ready); programStartMs/endTime: the
    // programme shown by the progress bar and its deadline.
    public long loadStartMs, programStartMs, endTime, lastSampleTime, speedTime, warmupStart;
    public int retryCount, warmupAttempts, channelIndex;
    public String warmupUrl;
    public List channels = new ArrayList();
    public Toast retryToast;
    public Dialog loadingDialog;
    public ProgressBar progressBar;
    public TextView loadingText, speedText, bufferText, errorText;
    /**
     * An AtomicLong lets ExoPlayer's loading threads add bytes while the main thread reads the
     * count for the speed display.
     */
    public final AtomicLong bytesCounter = new AtomicLong();
    public double speed;

    /** Software decoders (Google / Android codecs) rank after hardware ones. */
    public static int getCodecPriority(MediaCodecInfo info) {
        // Locale.ROOT keeps lowercasing free of locale case rules. For example,
        // "OMX.google.aac.decoder" gives 1 and a name without either prefix gives 0.
        String name = info.name.toLowerCase(java.util.Locale.ROOT);
        return name.startsWith("omx.google.") || name.startsWith("c2.android.") ? 1 : 0;
    }

    /** HTTP status of the first InvalidResponseCodeException in the source chain, else -1. */
    public static int getResponseCode(ExoPlaybackException error) {
        // ExoPlayer allows getSourceException only for TYPE_SOURCE errors, so every other error
        // type returns -1 before the call.
        if (error == null || error.type != ExoPlaybackException.TYPE_SOURCE) {
            return -1;
        }
        // Walks the cause chain and stops at null or at a throwable that is its own cause. For
        // example, a 404 wrapped two levels deep returns 404.
        for (Throwable t = error.getSourceException(); t != null && t.getCause() != t; t = t.getCause()) {
            if (t instanceof HttpDataSource.InvalidResponseCodeException) {
                return ((HttpDataSource.InvalidResponseCodeException) t).responseCode;
            }
        }
        return -1;
    }

    /** Shows the video size on the status line; unknown sizes hide it. */
    public static void updateVideoSize(ChannelLiveActivity activity, int width, int height, boolean isVlc) {
        TextView tag = activity.errorText;
        // While an error is shown, the line keeps the error message and size updates are dropped.
        if (tag == null || activity.errorShown) {
            return;
        }
        // A zero or negative size leaves the line unchanged. For example, 1920x1080 from ExoPlayer
        // shows "EXO: 1920x1080".
        if (width > 0 && height > 0) {
            tag.setText((isVlc ? "VLC: " : "EXO: ") + width + "x" + height);
        }
    }

    /** The programme on air ended: the guide is read again for the next one. */
    public static void onTimeout(ChannelLiveActivity activity) {
        // lastChannelId holds the channel that playStream last played, so the guide reloaded is
        // that channel's.
        activity.loadShortEpg(ChannelListAdapter.lastChannelId);
    }

    public final boolean isPipMode() {
        // isInPictureInPictureMode exists only from API 24, hence the version check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode();
    }

    /** One play/pause remote action for picture-in-picture, sent as a "media_control" broadcast. */
    public final void updatePipAction(int icon, int titleRes, int controlType, int requestCode) {
        // RemoteAction and PictureInPictureParams exist from API 26, so older devices get no
        // action.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Extras do not make PendingIntents distinct, so requestCode keeps the play and pause
        // intents apart; FLAG_IMMUTABLE fixes their extras.
        PendingIntent intent = PendingIntent.getBroadcast(this, requestCode,
                new Intent("media_control").putExtra("control_type", controlType), PendingIntent.FLAG_IMMUTABLE);
        String title = getString(titleRes);
        ArrayList<RemoteAction> actions = new ArrayList<>();
        actions.add(new RemoteAction(Icon.createWithResource(this, icon), title, title, intent));
        // The whole action list is replaced, so only this one action is shown.
        setPictureInPictureParams(new PictureInPictureParams.Builder().setActions(actions).build());
    }

    public final void showLoadingOverlay() {
        if (loadingOverlay == null) {
            return;
        }
        loadingOverlay.setVisibility(View.VISIBLE);
        // The handler and the task are created once and reused. Removing the task before posting
        // keeps at most one run queued.
        if (hideHandler == null) {
            hideHandler = new Handler(Looper.getMainLooper());
        }
        if (hideTask == null) {
            hideTask = new ControllerHideTask(this);
        }
        hideHandler.removeCallbacks(hideTask);
        hideHandler.post(hideTask);
    }

    // The overlay and its 700 ms refresh (ControllerHideTask) end with an error or a stop, which leave the player idle.
    private void hideLoadingOverlay() {
        // Unlike showLoadingOverlay, this does not check loadingOverlay, so it relies on onCreate
        // having set it.
        loadingOverlay.setVisibility(View.GONE);
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
    }

    /** Keeps the subtitle line above the picture's bottom edge for the stream's aspect ratio. */
    public final void applyVideoFormat(Format format) {
        if (playerView != null && playerView.getSubtitleView() != null && format.width > 0 && format.height > 0) {
            // Landscape or square video gets 8% bottom padding and portrait gets 5%. For example,
            // 1280x720 gives 0.08 and 720x1280 gives 0.05.
            playerView.getSubtitleView().setBottomPaddingFraction(format.width >= format.height ? 0.08f : 0.05f);
        }
    }

    public final void showProgress(boolean show) {
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Audio group override on the (non-)ffmpeg audio renderers; -1 clears it, MIN_VALUE disables. */
    public final void selectTrack(int index, boolean ffmpeg) {
        selectOverride(C.TRACK_TYPE_AUDIO, index, ffmpeg);
    }

    public final void selectSubtitleTrack(int index) {
        selectOverride(C.TRACK_TYPE_TEXT, index, null);
    }

    private void selectOverride(int trackType, int index, Boolean ffmpeg) {
        // Nothing can change before a player exists and its tracks are mapped.
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        for (int i = 0; i < info.getRendererCount(); i++) {
            // Renderers of other types are skipped. A non-null ffmpeg keeps only renderers whose
            // name does (true) or does not (false) contain "ffmpeg"; text tracks pass null, so
            // every text renderer is kept.
            if (info.getRendererType(i) != trackType
                    || (ffmpeg != null && ffmpeg != info.getRendererName(i).toLowerCase().contains("ffmpeg"))) {
                continue;
            }
            // MIN_VALUE disables the renderer and clears its override, and -1 re-enables it and
            // clears it. An index in range picks track 0 of that group; for example, 1 with three
            // groups picks group 1. An out-of-range index only re-enables the renderer.
            builder.setRendererDisabled(i, index == Integer.MIN_VALUE);
            if (index == -1 || index == Integer.MIN_VALUE) {
                builder.clearSelectionOverrides(i);
            } else if (index < info.getTrackGroups(i).length) {
                builder.setSelectionOverride(i, info.getTrackGroups(i), new DefaultTrackSelector.SelectionOverride(index, 0));
            }
        }
        // One setParameters call applies all renderer changes together.
        trackSelector.setParameters(builder);
    }

    public final void initializePlayer() {
        // At most one player exists. While one is alive this call does nothing, so a caller must
        // release first, as playStream does.
        if (player != null || playerView == null) {
            return;
        }
        trackSelector = new DefaultTrackSelector(this);
        // The data sources count their bytes for the loading overlay's speed (PlaybackListener 2).
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setMediaSourceFactory(new DefaultMediaSourceFactory(
                new DefaultDataSourceFactory(this, new PlaybackListener(this, 2), new DefaultHttpDataSource.Factory()))).build();
        player.addListener(new PlayerEventListener(this));
        playerView.setPlayer(player);
        // Marks when loading began. restorePending is set for the listeners that handle the first
        // ready state.
        loadStartMs = SystemClock.elapsedRealtime();
        restorePending = true;
        player.setMediaItem(MediaItem.fromUri(getStreamUrl()));
        player.prepare();
        player.play();
        playbackActive = true;
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            // Clearing the static field lets initializePlayer build again.
            player = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
    }

    /** Stops playback and clears the retry and error state, for a new channel. */
    public final void resetPlayer() {
        // Pending retries are cancelled first so a retry meant for the old channel cannot restart
        // it.
        retryHandler.removeCallbacksAndMessages(null);
        retryCount = 0;
        errorShown = false;
        if (player != null) {
            player.stop();
        }
    }

    public final void showError(String message) {
        // Set before anything else so that updateVideoSize stops overwriting the message;
        // resetPlayer clears it for the next channel.
        errorShown = true;
        hideLoadingOverlay();
        if (playerView != null) {
            playerView.setCustomErrorMessage(message);
        }
    }

    public final String getStreamUrl() {
        // A null URL reads as empty, so callers can test isEmpty directly.
        return streamUrl == null ? "" : streamUrl;
    }

    public final String channelLabel() {
        return channelName;
    }

    /** Shows liveStreams in the liveSort order (Recent in its recentSort); the playing channel stays marked. */
    public final void refreshChannels() {
        // Recent sorts recentWatchList in place. Other categories sort a copy, so liveStreams
        // keeps the panel order.
        ArrayList list = currentCategoryId == RECENT_ID ? (ArrayList) recentWatchList : new ArrayList(liveStreams);
        String key = currentCategoryId == RECENT_ID ? "recentSort" : "liveSort";
        // An unknown saved name gives -1, which is clamped to 0, meaning Normal (kind 15). For
        // example, "Z-A" gives index 2 and kind 14.
        int sort = Arrays.asList(SORT_NAMES).indexOf(PlayerSettings.getInstance(this).prefs.getString(key, "Normal"));
        Collections.sort(list, new MultiComparator(SORT_KINDS[Math.max(sort, 0)]));
        // The static field exposes the list, in this sort order, to code outside this screen.
        ChannelListAdapter.LIVE_STREAMS_LIST = list;
        channelAdapter.selectedPosition = -1;
        // A row is marked only while a URL is set, by matching lastChannelId. If the id repeats,
        // the last match wins.
        for (int i = 0; i < list.size() && !getStreamUrl().isEmpty(); i++) {
            if (((LiveStreamGetterSetter) list.get(i)).getStream_id() == ChannelListAdapter.lastChannelId) {
                channelAdapter.selectedPosition = i;
            }
        }
        channelAdapter.notifyDataSetChanged();
        noChannelsText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Asks the panel for a category's channels; they join AppState.streamData and are shown. */
    public final void loadCategoryStreams(int categoryId) {
        currentCategoryId = categoryId;
        categoryAdapter.notifyDataSetChanged();
        LiveResponseListener listener = new LiveResponseListener(this, 0, categoryId);
        RequestQueueHolder.getInstance(this).add(new StringRequest(Request.Method.GET,
                panelUrl("get_live_streams&category_id=" + categoryId), listener, listener));
    }

    /** A sort option (its MultiComparator kind) was picked: saved as liveSort (recentSort in Recent) and applied. */
    public final void applySelectedOption(Integer option) {
        // option must be one of SORT_KINDS, otherwise indexOf gives -1 and the array lookup
        // throws.
        String sort = SORT_NAMES[Arrays.asList(SORT_KINDS).indexOf(option)];
        if (currentCategoryId == RECENT_ID) {
            PlayerSettings.getInstance(this).setRecentSort(sort);
        } else {
            PlayerSettings.getInstance(this).setLiveSort(sort);
        }
        refreshChannels();
    }

    /**
     * Plays the channel in the screen's player and loads its guide; the channel already selected
     * opens in the full-screen player instead.
     */
    public final void playStream(LiveStreamGetterSetter stream, int position, int streamId, String name, boolean alreadySelected) {
        // Tapping the selected channel again opens the full-screen player with its list position.
        // This screen's player is then released by onStop.
        if (alreadySelected) {
            startActivity(new Intent(this, PlayerActivity.class).putExtra("type", "live").putExtra("LiveCheck", "Live")
                    .putExtra("position", position).putExtra("isLive", true).putExtra("name", name));
            return;
        }
        // Set before the guide loads, so refreshChannels and onTimeout refer to this channel.
        ChannelListAdapter.lastChannelId = streamId;
        channelName = name;
        streamUrl = liveUrl(streamId);
        // Retries and errors are cleared first, then the player is freed, so initializePlayer
        // builds a new one for the new URL.
        resetPlayer();
        releasePlayer();
        // One auth retry is allowed per channel, so the flag is reset here.
        authRetried = false;
        initializePlayer();
        loadShortEpg(streamId);
    }

    /** The live URL PlayerActivity builds for the StreamFormat setting. */
    public final String liveUrl(int streamId) {
        String suffix = AppState.getStreamSuffix(this);
        // ".m3u8" uses the /live/ path with that extension. Any other setting gives
        // base/user/pass/id; for example, stream 7 becomes base + "/u/p/7" + suffix.
        if (PlayerSettings.getInstance(this).prefs.getString("StreamFormat", "").equals(".m3u8")) {
            return baseUrl + "/live/" + username + "/" + password + "/" + streamId + ".m3u8" + suffix;
        }
        return baseUrl + "/" + username + "/" + password + "/" + streamId + suffix;
    }

    // EPG of the selected channel (BackgroundTask kind 3)
    public final java.util.Set<String> reloadingChannels = new java.util.HashSet<>();
    public TextView reloadEpgButton;

    /** Lists the channel's programmes; the one on air drives the progress bar (ChannelLiveTicker 1). */
    public final void showProgrammes(ArrayList programmes) {
        SimpleDateFormat time = new SimpleDateFormat(AppState.getDateFormat(this), Locale.getDefault());
        time.setTimeZone(PlayerSettings.getTimeZone(this));
        StringBuilder text = new StringBuilder();
        long now = System.currentTimeMillis();
        // Reset so that, with no programme on air, the progress bar is not driven by the previous
        // channel's programme.
        programStartMs = 0;
        endTime = 0;
        timedOut = false;
        for (Object item : programmes) {
            LiveEpg epg = (LiveEpg) item;
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(time.format(new Date(epg.getStart()))).append(" - ").append(time.format(new Date(epg.getStop())))
                    .append("  ").append(epg.getTitle());
            // The first programme covering now wins, with start inclusive and stop exclusive. For
            // example, a 10:00–11:00 programme is not on air at exactly 11:00.
            if (endTime == 0 && epg.getStart() <= now && now < epg.getStop()) {
                programStartMs = epg.getStart();
                endTime = epg.getStop();
            }
        }
        programmesText.setText(text);
        progressBar.setProgress(0);
        // Any earlier ticker is removed, so only one ticker runs at a time.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.post(new ChannelLiveTicker(this, 1));
    }

    /** A channel's EPG can be reloaded when an EPG source is assigned to it. */
    public final boolean canReloadEpg(String channelId) {
        return getSharedPreferences("EPG_ASSIGNMENTS", MODE_PRIVATE).contains("epg_" + channelId + "_source");
    }

    /** The sort button lists the sort options (MultiDispatchCallback 1 applies the pick). */
    public final void onImageButtonClicked(android.widget.ImageButton button) {
        String[] labels = {getString(R.string.live_sort_normal), getString(R.string.live_sort_az), getString(R.string.live_sort_za)};
        // SORT_KINDS is passed in the same order as labels, so the picked index maps to its
        // comparator kind.
        MultiDispatchCallback pick = new MultiDispatchCallback(1, this, new ArrayList(Arrays.asList(SORT_KINDS)));
        new android.app.AlertDialog.Builder(this).setTitle(R.string.live_sort).setItems(labels, new LiveScreenListener(3, pick, null)).show();
    }
}
