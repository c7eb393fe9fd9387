/*
 * Plays a live channel, movie, series episode, latest movie or downloaded file in a full-screen
 * ExoPlayer view, building the stream URL from intent extras, cached lists and the saved account.
 * onCreate inflates the layout, runs loadIntentExtras to resolve the item and wire the controls,
 * then registers the network receivers. onStart calls startPlayback, which drops any old player
 * and either calls setupExoPlayer directly or hands the URL to a ProxyCheckTask thread; onStop
 * calls releasePlayer to save the player's state. The player, the three item lists and several
 * flags are static, so they outlive one instance and onDestroy resets some of them. Side paths
 * cover the settings popup, the audio sync panel, track overrides, key handling, subtitles and
 * picture-in-picture.
 */
package com.cymemex.player.CustomPlayerUI;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.Activities.MovieStreamActivity;
import com.cymemex.player.GetterSetter.EpisodeGetterSetter;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.GetterSetter.MovieQuery;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.utility.PlaybackErrorView;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.UriDocumentSource;
import unnamed.AppUtils;
import unnamed.InsetsListener;
import unnamed.TouchListener;
import unnamed.ItemClickListener;
import unnamed.SeriesEpisodeCache;
import unnamed.ChannelListAdapter;
import unnamed.DocumentUriUtils;
import unnamed.ModeClickListener;
import unnamed.AppComponent;
import unnamed.ActivityConfigurator;
import unnamed.AudioSyncOffset;
import unnamed.MediaRequest;
import unnamed.AppSettings;
import unnamed.SeriesListCache;
import unnamed.ServiceRegistry;
import unnamed.LatestMovieCache;
import unnamed.FocusHelper;
import unnamed.PointerIconProvider;
import unnamed.PlaybackListener;
import unnamed.DelayedAction;
import unnamed.ProxyCheckTask;
import unnamed.MediaCallbacks;
import unnamed.PositionStore;
import unnamed.AppState;
import unnamed.PreferencesHolder;
import unnamed.AudioSyncStore;
import unnamed.LongPressListener;
import unnamed.BrightnessController;
import unnamed.PlayerSettings;
import unnamed.ButtonClickListener;
import unnamed.IndexedClickListener;
import unnamed.CachingDataSourceFactory;
import unnamed.ColorUtils;
import unnamed.ControllerVisibilityListener;
import unnamed.ExoPlayerHolder;
import unnamed.NetworkReceiver;
import unnamed.NetworkWatcher;
import unnamed.PlaybackSource;
import unnamed.BackgroundTask;
import unnamed.DelayedRunnable;
import unnamed.OpenSubtitlesApi;
import unnamed.SubtitleCallback;
import unnamed.SubtitleRequest;
import unnamed.MovieDatabase;
import unnamed.SuccessListener;
import unnamed.ErrorListener;
import unnamed.DatabaseHelper;
import unnamed.ReceiverCompat;
import unnamed.TimeBarListener;
import unnamed.PipActions;
import unnamed.PlayerListener;
import unnamed.DocumentFileWrapper;
import unnamed.SubMenuItemListener;
import unnamed.NoNetworkDialogKeyListener;
import unnamed.UiHelper;
import unnamed.PermissionChecker;
import unnamed.RequestQueueHolder;
import unnamed.PlayerUtils;

/**
 * The two SubtitleCallback methods are the exits of the online subtitle lookup: a found file
 * rebuilds the player with it, and an error becomes a toast.
 */
public class PlayerActivity extends FragmentActivity implements SubtitleCallback {
    /**
     * Static and replaced on each remote setupExoPlayer: the old effect is released, a new one is
     * bound to a freshly generated audio session id, and the field is left null if creating it
     * throws.
     */
    public static LoudnessEnhancer loudnessEnhancer;
    /**
     * The one player used by this class; static, so it outlives a single activity instance. It is
     * null after releasePlayer or a startPlayback tear-down until setupExoPlayer assigns the
     * holder's player, which is why most methods check it first.
     */
    public static SimpleExoPlayer player;
    /**
     * Created in loadIntentExtras with brightness -1 (no saved level) and read back by
     * releasePlayer, which persists its brightness to the source preferences.
     */
    public static BrightnessController brightnessController;
    /**
     * Set by every startPlayback: true when PlayerUtils.isUriAvailable accepts the media uri or
     * its scheme starts with http or is rtsp. Only when true does setupExoPlayer build a media
     * source and releasePlayer save position and track settings.
     */
    public static boolean isRemoteSource;
    /**
     * Read by onKeyDown: on a TV with this set, Back while playing only hides the controller
     * instead of leaving.
     */
    public static boolean isControllerLocked;
    /**
     * When true, onKeyDown leaves play/pause, the 30-second seeks and the show-controller default
     * to the superclass.
     */
    public static boolean isSeekLocked;
    public static UiHelper uiHelper;
    public static int pendingRetries;
    /**
     * Raised each time new media is set; setLoadingVisible(false) lowers it once and moves focus
     * to the play/pause button, so focus is taken only after the first load of each item.
     */
    public static boolean shouldRequestFocus;
    /**
     * From the tv_box boolean resource. When true, subtitle and sibling-file lookups treat the
     * media uri's path as a plain file instead of going through the saved document tree.
     */
    public static boolean isTvBox;
    public static boolean isControlsHidden;
    /**
     * Set true by saveProgressAndHide when the audio sync panel closes; this class never clears
     * it.
     */
    public static boolean audioSyncClosed;
    /**
     * Set true whenever dispatchPlayPause picks the play path; this class never clears it.
     */
    public static boolean lastDispatchPlay;
    /**
     * Speed shown in the settings menu when no player exists; onDestroy resets it to normal speed.
     */
    public static float playbackSpeed = 1.0F;
    /**
     * Reset together with lastRendererIndex in onDestroy so a new activity instance does not
     * inherit them.
     */
    public static String lastStreamUrl;
    public static int lastRendererIndex = -1;
    /**
     * Item lists indexed by currentIndex: liveStreams for "live", movieStreams for "movie" and
     * "latestMovie", episodes for "series". They are static and loadIntentExtras reassigns them,
     * in some branches to a cache's own list object.
     */
    public static ArrayList liveStreams = new ArrayList<>();
    public static List movieStreams = new ArrayList<>();
    public static ArrayList episodes = new ArrayList<>();
    public static final int[] seekStepsMs = {0, 300, 1000, 2000, 5000, 10000, 15000, 20000, 35000};

    /**
     * Audio sync moves in 50 ms steps within plus or minus 5000 ms, so the sync seek bar spans
     * 0..200 with 100 meaning zero offset.
     */
    private static final long AUDIO_SYNC_STEP_MS = 50;
    private static final long AUDIO_SYNC_MAX_MS = 5000;

    public LinearLayout layoutRealProgress;
    public boolean isStarted;
    public float captionScale;
    public LinearLayout epg1DateLayout;
    public boolean isScrubbing;
    public LinearLayout epg2DateLayout;
    /**
     * Latched by onSeekPreview once a scrub drifts more than a second from seekPreviewBaseMs; this
     * class only ever sets it to true.
     */
    public boolean isSeekPreviewing;
    public TextView liveBadge;
    /**
     * Position a scrub is measured from; onSeekPreview shows the position minus this value.
     */
    public long seekPreviewBaseMs;
    public TextView epg1Program;
    /**
     * One-shot flag: the next onSeekPreview call clears it and seeks the player to that preview
     * position.
     */
    public boolean hasPendingSeek;
    public TextView epg1Date;
    /**
     * True from onStart and after an episode change, false from onStop. onActivityResult uses it
     * to release the player before a picked file or subtitle is applied and to start playback
     * again afterwards.
     */
    public boolean resumeRequested;
    public ImageView backButton;
    public TextView epg2Program;
    public TextView epg2Date;
    public TextView durationView;
    public TextView liveView;
    public CustomStyledPlayerView playerView;
    public ExoPlayerHolder playerHolder;
    /**
     * The "LiveCheck" extra; for live content "Live" takes the channel list from
     * ChannelListAdapter and "Sky" leaves no list, which finishes the activity.
     */
    public String liveCheckFlag;
    /**
     * Index of the playing item in the list matching contentType; loadIntentExtras may rewrite it
     * after looking the item up, and the episode skip methods move it by one.
     */
    public int currentIndex;
    public SurfaceView surfaceView;
    public SharedPreferences prefs;
    public TimeBar timeBar;
    public String currentUrl;
    /**
     * Holds a PictureInPictureParams.Builder, created only when isPipSupported is true;
     * updatePipActions and enterPipMode cast it back, so both rely on that check having passed.
     */
    public Object pipParamsBuilder;
    public String username;
    /**
     * Media uri, subtitle uri, scope tree, resize mode, scale, brightness and remembered positions
     * for the current item; created first thing in onCreate because loadIntentExtras writes into
     * it.
     */
    public PlaybackSource sourceHolder;
    public String password;
    public boolean isPlaybackPrepared;
    public CoordinatorLayout coordinatorLayout;
    public TextView titleView;
    public TextView resolutionTag;
    /**
     * Audio offset hook of the player holder; its offsetUs takes audioSyncMs in microseconds, so
     * 150 ms becomes 150000.
     */
    public AudioSyncOffset audioSyncHolder;
    public ImageButton pipButton;
    public View audioSyncView;
    public ImageButton aspectRatioButton;
    public ImageButton playPauseButton;
    /**
     * Created lazily by scheduleAudioSyncHide; clearing all its messages cancels a pending panel
     * hide.
     */
    public Handler hideHandler;
    public ImageButton nextButton;
    public ImageButton previousButton;
    public ProgressBar loadingBar;
    public ProgressBar initialLoadingSpinner;
    public View playbackErrorOverlay;
    public Handler progressHandler;
    public TextView playbackErrorText;
    public StyledPlayerControlView controllerView;
    public View loadingInfoOverlay;
    public TextView loadingContentText;
    public TextView loadingSpeedText;
    public TextView loadingBufferText;
    public NetworkWatcher networkCallback;
    public TextView loadingErrorText;
    public Dialog infoDialog;
    public Handler loadingHandler;
    public DelayedRunnable loadingRunnable;
    public PlayerListener playerListener;
    public NetworkReceiver pipReceiver;
    /**
     * Content of the settings popup, inflated anew on each showSettingsPopup; updateSettingsMenu
     * and showSubMenu swap its main and sub menus.
     */
    public View settingsView;
    public AudioManager audioManager;
    public View settingsAnchor;
    public MediaSessionCompat mediaSession;
    public DefaultTrackSelector trackSelector;
    public String baseUrl;
    public PopupWindow settingsPopup;
    public Button fastForwardWithAmount;
    public TimeBar customTimeBar;
    /**
     * When set, the next onActivityResult turns the system auto-rotate setting off and clears this
     * flag.
     */
    public boolean needsRotationReset;
    public Button rewindWithAmount;
    public LinearLayout layoutCustomProgress;
    /**
     * Set by releasePlayer if the player was playing and consumed by the next setupExoPlayer,
     * which shows the controller and plays again.
     */
    public boolean resumeAfterStop;
    /**
     * Built in onCreate after loadIntentExtras; showNetworkDialog does nothing to it while it is
     * null.
     */
    public Dialog noWifiDialog = null;
    public TextView noWifiMessage = null;
    public ImageView noWifiIcon = null;
    public ProgressBar noWifiProgress = null;
    /**
     * showNetworkDialog compares its message argument with these two by equality to pick the
     * spinner or the icon; onCreate replaces both defaults with string resources.
     */
    public String noConnectionMessage = "Please check your internet connection...";
    public String connectingMessage = "Connecting...";
    public boolean isConnectionCheckEnabled = true;
    public String[] serverAddresses = new String[0];
    /**
     * Registered in onCreate for connectivity-change broadcasts and unregistered in onDestroy.
     */
    public final NetworkReceiver networkStateReceiver = new NetworkReceiver(this, 1);
    /**
     * Works with startFromUrl: the first setupExoPlayer records the URL when the intent asks to
     * start from the beginning, and later setups of that same URL keep skipping the resume.
     */
    public boolean startPositionApplied = false;
    public String startFromUrl = null;
    public ArrayList shortEpgList = new ArrayList<>();
    /**
     * Sentinel for a disabled renderer in the track override getters and setters, distinct from -1
     * (no override, automatic choice) and from group indices 0 and up.
     */
    public final int noTrackValue = Integer.MIN_VALUE;
    public boolean isSurfaceReady = false;
    /**
     * Set by setupExoPlayer to whether a VOD item resumes from a saved position; it then drives
     * the early controller show and the duration preview.
     */
    public boolean isLoadingOverlayShown = false;
    /**
     * True for the "detailed" loading style, which is also the default; it replaces the player's
     * buffering spinner with the info overlay.
     */
    public boolean isDetailedLoading = false;
    public double frameRateScale = 0.0;
    public long lastProgressMs = 0L;
    /**
     * Reset to zero each time showLoadingOverlay starts; loadingStartMs records that moment.
     */
    public final AtomicLong retryCounter = new AtomicLong(0L);
    public long loadingStartMs = 0L;
    public final PlaybackListener playbackListener = new PlaybackListener(this, 1);
    public boolean isFirstFrame = true;
    /**
     * Set by setupExoPlayer to the sibling document found next to the media, or null when there is
     * none.
     */
    public Uri externalStorageUri = Uri.parse("");
    /**
     * From the "isLive" extra; live items get the EPG progress layout, are not seeked to a resume
     * position, and are not started by setupExoPlayer's first play call.
     */
    public Boolean isLiveFlag = Boolean.FALSE;
    /**
     * One of "live", "movie", "latestMovie", "series" or "downloaded" from the "type" extra;
     * loadIntentExtras finishes the activity when it is missing.
     */
    public String contentType = "";
    public String contentName = "";
    /**
     * Used by saveWatchProgress when the player reports no positive duration; while it is 0
     * nothing is saved in that case.
     */
    public long durationFallbackMs = 0L;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted five seconds after each setupExoPlayer and removed by releasePlayer.
     */
    public final DelayedRunnable playbackCheckRunnable = new DelayedRunnable(this, 4);
    /**
     * Chooses the media source in setupExoPlayer: "m3u8" and "dash" pick adaptive sources, "mp4"
     * and "embed" progressive ones, and any other value is guessed from the URL.
     */
    public String streamFormat = "";
    /**
     * Copied from PlayerSettings when a new player is built; "hardware" and "software" map to
     * decoder modes 2 and 3, anything else to 1.
     */
    public String decoderPreference = "auto";
    public String streamFormatSetting = "";
    public boolean isSettingsOpen = false;
    public long audioSyncMs = 0L;
    /**
     * 0 is off, 1 means point A is set, 2 means the A-B loop runs; in state 2 setupExoPlayer
     * schedules progress refreshes, and cancelProgressUpdates returns it to 0 with both bounds
     * unset.
     */
    public int abLoopState = 0;
    public long loopStartMs = C.TIME_UNSET;
    public long loopEndMs = C.TIME_UNSET;
    public final DelayedRunnable progressRunnable = new DelayedRunnable(this, 5);
    /**
     * Picture-in-picture aspect bounds of 2.39:1 and 1:2.39; the platform refuses ratios outside
     * that range, so enterPipMode clamps to them.
     */
    public final Rational maxPipRatio = new Rational(239, 100);
    public final Rational minPipRatio = new Rational(100, 239);
    /**
     * Registered in onCreate for the "closeNoInternetActivity" broadcast and unregistered in
     * onDestroy.
     */
    public final NetworkReceiver closeReceiver = new NetworkReceiver(this, 2);
    /**
     * errorCount and retryAttempt both at 0 mark a clean first load, the only case where
     * showLoadingOverlay hides the previous error line; retryAttempt above 0 also makes
     * startPlayback skip the proxy check.
     */
    public int errorCount = 0;
    public int retryAttempt = 0;
    /**
     * forceSoftwareDecoder overrides the decoder preference with mode 3; useBrowserUserAgent swaps
     * in a fixed browser-style user agent.
     */
    public boolean forceSoftwareDecoder = false;
    public boolean useBrowserUserAgent = false;
    // Set when play is asked for before the player is ready; PlayerListener plays on READY.
    public boolean playOnReady = false;
    /**
     * Bookkeeping for isRecentPlayback: when the URL key last changed, a retry count zeroed on
     * each change, and the key itself.
     */
    public long lastUrlChangeMs = 0L;
    public int urlRetryCount = 0;
    public String lastUrlKey = null;
    /**
     * A pending retry makes startPlayback skip the proxy check; both startPlayback and
     * resetRetryState clear it.
     */
    public boolean isRetryPending = false;
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * Step for seekByStep: starts at 10 s, doubles per repeated tap in the same direction up to
     * 300 s, and resets on a direction change or a new setupExoPlayer.
     */
    public long seekStepMs = 10000L;
    public int seekDirection = 0;
    /**
     * updateControllerTimeout reposts controllerRunnable five seconds out when a remote source has
     * a holder but no player.
     */
    public final Handler controllerHandler = new Handler(Looper.getMainLooper());
    public final DelayedRunnable controllerRunnable = new DelayedRunnable(this, 0);
    /**
     * Set by setupExoPlayer when it prefills the time bar with a stored duration; previewRunnable
     * runs 200 ms later and releasePlayer removes it.
     */
    public long previewDurationMs = 0L;
    public int previewState = 0;
    public final DelayedRunnable previewRunnable = new DelayedRunnable(this, 1);

    public PlayerActivity() {
        new ActivityConfigurator(28, this);
    }

    /**
     * Finds the HTTP status behind a playback error in two passes over the cause chain: first a
     * typed InvalidResponseCodeException, then any message holding "Response code:" followed by
     * digits. Source errors start from the source exception, other types from the cause. Only a
     * positive code ends the second pass; null input or no match gives -1.
     */
    public static int getHttpErrorCode(ExoPlaybackException error) {
        if (error == null) {
            return -1;
        }
        Throwable source = error.type == ExoPlaybackException.TYPE_SOURCE
                ? error.getSourceException()
                : error.getCause();

        // Typed pass: the exception carries the status as a field, so no text parsing is needed
        // when it is present anywhere in the chain.
        for (Throwable cause = source; cause != null; cause = cause.getCause()) {
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                return ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
            }
        }

        // Fallback: parse the code from the exception messages
        for (Throwable cause = source; cause != null; cause = cause.getCause()) {
            String msg = cause.getMessage();
            int code;
            if (msg != null) {
                int idx = msg.indexOf("Response code:");
                if (idx < 0) {
                    code = -1;
                } else {
                    // Step past the label; spaces after it are skipped before the digit run.
                    // Example: "Response code: 403" leaves idx on the 4, the run ends after the 3,
                    // and 403 is returned.
                    idx += "Response code:".length();

                    while (idx < msg.length() && msg.charAt(idx) == ' ') idx++;

                    int end = idx;
                    while (end < msg.length() && Character.isDigit(msg.charAt(end))) {
                        end++;
                    }

                    // No digits right after the label, as in "Response code: n/a", gives -1 for
                    // this cause and the loop moves on to the next one.
                    if (end <= idx) {
                        code = -1;
                    } else {
                        try {
                            // A digit run too long for an int, such as twelve digits, throws here
                            // and counts as no code.
                            code = Integer.parseInt(msg.substring(idx, end));
                        } catch (NumberFormatException e) {
                            code = -1;
                        }
                    }
                }
            } else {
                code = -1;
            }

            if (code > 0) return code;
        }

        return -1;
    }

    /**
     * Tells whether the current time lies strictly between two "yyyy-MM-dd HH:mm" strings read in
     * the default time zone. The current time is formatted and parsed back so its seconds are
     * dropped, and all three times get the same one-day shift before comparing, so a current
     * minute equal to the start or end counts as outside. An unparseable string shows a toast with
     * the exception and returns false.
     */
    public static boolean isWithinAirWindow(PlayerActivity activity, String startDateStr, String endDateStr) {
        boolean isInsideAirWindow = false;
        try {
            Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(startDateStr);
            Calendar playbackWindowStartC = Calendar.getInstance(Locale.ENGLISH);
            playbackWindowStartC.setTime(startDate);
            playbackWindowStartC.add(Calendar.DATE, 1);

            Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endDateStr);
            Calendar playbackWindowEndC = Calendar.getInstance(Locale.ENGLISH);
            playbackWindowEndC.setTime(endDate);
            playbackWindowEndC.add(Calendar.DATE, 1);

            Calendar nowC = Calendar.getInstance(Locale.ENGLISH);
            String currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(nowC.getTime());
            Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(currentDateAndTime);
            Calendar currentTimeC = Calendar.getInstance();
            currentTimeC.setTime(date1);
            currentTimeC.add(Calendar.DATE, 1);
            Date currentTime = currentTimeC.getTime();

            if (currentTime.after(playbackWindowStartC.getTime()) && currentTime.before(playbackWindowEndC.getTime())) {
                isInsideAirWindow = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(activity, "false" + e, Toast.LENGTH_SHORT).show();
        }

        return isInsideAirWindow;
    }

    /**
     * Turns Unix seconds into "yyyy-MM-dd HH:mm" in the time zone from PlayerSettings. The zone is
     * set after the instant, so the instant stays fixed and only the displayed fields move: 0
     * seconds reads "1970-01-01 00:00" in UTC and "1970-01-01 01:00" in a UTC+1 zone. The
     * multiplication by 1000 is done in long, so large second counts do not overflow.
     */
    public static String formatDateTime(PlayerActivity activity, long timeSeconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timeSeconds * 1000L);
        cal.setTimeZone(PlayerSettings.getTimeZone(activity));
        return DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
    }

    /**
     * Same conversion as formatDateTime, but the pattern comes from AppState.getDateFormat for
     * this activity.
     */
    public static String formatDateWithPattern(PlayerActivity activity, long timeSeconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timeSeconds * 1000L);
        cal.setTimeZone(PlayerSettings.getTimeZone(activity));
        return DateFormat.format(AppState.getDateFormat(activity), cal).toString();
    }

    /**
     * Gives exactly the output of formatDateTime for the same arguments.
     */
    public static String formatDateMinutes(PlayerActivity activity, long timeSeconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timeSeconds * 1000L);
        cal.setTimeZone(PlayerSettings.getTimeZone(activity));
        return DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
    }

    /**
     * Shows the decoded picture size on the resolution tag, prefixed by one of two fixed labels
     * chosen by isVlc; 1920, 1080, false gives "EXO: 1920x1080". A zero or negative dimension
     * hides the tag, and nothing happens before the tag view exists.
     */
    public static void showResolution(PlayerActivity activity, int width, int height, boolean isVlc) {
        TextView tag = activity.resolutionTag;
        if (tag != null) {
            if (width > 0 && height > 0) {
                String prefix = isVlc ? "VLC: " : "EXO: ";
                tag.setText(prefix + width + "x" + height);
                activity.resolutionTag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the typed HTTP status exception inside a source error, or null for null input,
     * non-source errors or a chain without one. The self-cause check ends the walk when a cause
     * reports itself as its own cause, which would otherwise loop forever.
     */
    public static HttpDataSource.InvalidResponseCodeException getInvalidResponseException(ExoPlaybackException error) {
        if (error == null) return null;
        if (error.type != ExoPlaybackException.TYPE_SOURCE) return null;
        for (Throwable cause = error.getSourceException(); cause != null; cause = cause.getCause()) {
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                return (HttpDataSource.InvalidResponseCodeException) cause;
            }
            if (cause.getCause() == cause) {
                return null;
            }
        }
        return null;
    }

    /**
     * Re-encodes a URL through the multi-argument URI constructor, which quotes characters that
     * are illegal in each component; a path "/movie/a b.mkv" comes back as "/movie/a%20b.mkv".
     * Query and fragment are kept. A malformed URL or any other failure prints the trace and
     * returns the input unchanged.
     */
    public static String encodeUrl(String input) {
        try {
            URL u = new URL(input);
            URI uri = new URI(
                    u.getProtocol(),
                    u.getUserInfo(),
                    u.getHost(),
                    u.getPort(),
                    u.getPath(),
                    u.getQuery(),
                    u.getRef()
            );
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return input;
        }
    }

    /**
     * Builds a track name from the format label and language, joined by " - ". A language other
     * than "und" appears by its display name in the default locale, or upper-cased when no name is
     * known, so "de" reads "German" on an English device and "xx" reads "XX". With neither label
     * nor language the numbered string resource gets index + 1, so index 0 reads as track 1.
     */
    public final String getTrackLabel(Format format, int index) {
        StringBuilder sb = new StringBuilder();

        if (format.label != null && !format.label.isEmpty()) {
            sb.append(format.label);
        }

        if (format.language != null && !format.language.equals("und")) {
            String displayLanguage = new Locale(format.language).getDisplayLanguage();
            if (!displayLanguage.equals(format.language)) {
                if (sb.length() > 0) sb.append(" - ");
                sb.append(displayLanguage);
            } else {
                if (sb.length() > 0) sb.append(" - ");
                sb.append(format.language.toUpperCase());
            }
        }

        if (sb.length() == 0) {
            sb.append(this.getString(com.cymemex.player.R.string.player_track_number, index + 1));
        }

        return sb.toString();
    }

    /**
     * Normalizes contentType into the key used for audio sync storage: "latestMovie",
     * "downloaded", unknown values and null all read as "movie", while "series" and "live" pass
     * through.
     */
    public final String getContentType() {
        String rawType = this.contentType == null ? "" : this.contentType;
        if (rawType.equals("latestMovie")) {
            return "movie";
        } else if (rawType.equals("series")) {
            return "series";
        } else {
            return rawType.equals("live") ? "live" : "movie";
        }
    }

    /**
     * Returns the track groups of the first audio renderer whose name contains "ffmpeg" exactly
     * when wantFfmpeg is true, or null before tracks are mapped or when no such renderer exists.
     */
    public final TrackGroupArray getRendererTrackGroups(boolean wantFfmpeg) {
        MappingTrackSelector selector = this.trackSelector;
        if (selector == null) return null;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return null;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO
                    && mappedTrackInfo.getRendererName(i).toLowerCase().contains("ffmpeg") == wantFfmpeg) {
                return mappedTrackInfo.getTrackGroups(i);
            }
        }
        return null;
    }

    /**
     * Builds the displayed id of the current item from the list matching contentType. An index
     * outside the list, a wrong element type or a null list throws inside the try and yields an
     * empty string, as do null, "downloaded" and any other type.
     */
    public final String getCurrentContentId() {
        try {
            String ct = this.contentType;
            if (ct == null) return "";
            return switch (ct) {
                case "movie", "latestMovie" -> String.valueOf(
                        ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_id()
                );
                case "series" -> String.valueOf(
                        ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID()
                );
                case "live" -> String.valueOf(
                        ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_id()
                );
                default -> "";
            };
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Returns the numeric id of the current item, or -1. Unlike getCurrentContentId it checks
     * bounds first, and for movies it falls back to the "id" extra when the index is outside
     * movieStreams; audio sync values are stored and loaded under this id.
     */
    public final int getCurrentStreamId() {
        try {
            String ct = this.contentType == null ? "" : this.contentType;
            if (ct.equals("movie") || ct.equals("latestMovie")) {
                if (movieStreams != null && this.currentIndex >= 0 && this.currentIndex < movieStreams.size()) {
                    return ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_id();
                } else {
                    return getIntent().getIntExtra("id", -1);
                }
            } else if (ct.equals("series")) {
                if (episodes != null && this.currentIndex >= 0 && this.currentIndex < episodes.size()) {
                    return ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID();
                }
            } else if (ct.equals("live")) {
                if (liveStreams != null && this.currentIndex >= 0 && this.currentIndex < liveStreams.size()) {
                    return ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_id();
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * Picks the label shown before the id on the loading overlay; null or unknown types use the
     * generic content prefix.
     */
    public final String getLoadingPrefix() {
        return contentType == null ? getString(com.cymemex.player.R.string.loading_content_id_prefix) : switch (contentType) {
            case "movie", "latestMovie" -> getString(com.cymemex.player.R.string.loading_movie_id_prefix);
            case "series" -> getString(com.cymemex.player.R.string.loading_episode_id_prefix);
            case "live" -> getString(com.cymemex.player.R.string.loading_channel_id_prefix);
            default -> getString(com.cymemex.player.R.string.loading_content_id_prefix);
        };
    }

    /**
     * Reports the audio selection of the first audio renderer whose ffmpeg-ness matches wantFfmpeg
     * (the paired condition holds exactly when the two agree): noTrackValue if that renderer is
     * disabled, -1 when no override is set, otherwise the overridden group index. releasePlayer
     * saves both variants.
     */
    public final int getAudioOverrideIndex(boolean wantFfmpeg) {
        if (this.trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        String name = mappedTrackInfo.getRendererName(i);
                        boolean isFfmpeg = name.toLowerCase().contains("ffmpeg");
                        if ((!isFfmpeg || wantFfmpeg) && (isFfmpeg || !wantFfmpeg)) {
                            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                            DefaultTrackSelector.SelectionOverride override = this.trackSelector.getParameters().getSelectionOverride(i, trackGroups);
                            boolean disabled = this.trackSelector.getParameters().getRendererDisabled(i);
                            return disabled ? noTrackValue : (override == null ? -1 : override.groupIndex);
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same report for the first text renderer: noTrackValue when disabled, -1 with no override,
     * else the overridden group index.
     */
    public final int getTextOverrideIndex() {
        if (this.trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                        DefaultTrackSelector.SelectionOverride override = this.trackSelector.getParameters().getSelectionOverride(i, trackGroups);
                        boolean disabled = this.trackSelector.getParameters().getRendererDisabled(i);
                        return disabled ? noTrackValue : (override == null ? -1 : override.groupIndex);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Produces the value text for the audio or subtitle row of the settings menu. Subtitles read
     * Off when disabled, Auto with no override or an index beyond the groups, otherwise the chosen
     * track's label. Audio reads the label of the first audio renderer with an in-range override
     * and Auto otherwise; the disabled state is not consulted for audio. Other track types give an
     * empty string.
     */
    public final String getTrackSummary(int trackType) {
        if (trackType == C.TRACK_TYPE_TEXT) {
            int textOverrideIndex = getTextOverrideIndex();
            if (textOverrideIndex == noTrackValue) {
                return getString(com.cymemex.player.R.string.player_settings_off);
            }
            if (textOverrideIndex == -1) {
                return getString(com.cymemex.player.R.string.player_settings_auto);
            }
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector != null ? this.trackSelector.getCurrentMappedTrackInfo() : null;
            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                        if (textOverrideIndex >= 0 && textOverrideIndex < trackGroups.length) {
                            Format format = trackGroups.get(textOverrideIndex).getFormat(0);
                            return this.getTrackLabel(format, textOverrideIndex);
                        }
                    }
                }
            }
            return getString(com.cymemex.player.R.string.player_settings_auto);
        }
        if (trackType == C.TRACK_TYPE_AUDIO) {
            if (this.trackSelector == null) {
                return getString(com.cymemex.player.R.string.player_settings_auto);
            }
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return getString(com.cymemex.player.R.string.player_settings_auto);
            }
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    DefaultTrackSelector.SelectionOverride override = this.trackSelector.getParameters().getSelectionOverride(i, trackGroups);
                    if (override != null) {
                        int idx = override.groupIndex;
                        if (idx >= 0 && idx < trackGroups.length) {
                            Format fmt = trackGroups.get(idx).getFormat(0);
                            return this.getTrackLabel(fmt, idx);
                        }
                    }
                }
            }
            return getString(com.cymemex.player.R.string.player_settings_auto);
        }
        return "";
    }

    /**
     * Despite the name, returns the duration PositionStore keeps for the item: movies by the "id"
     * extra, episodes by episode id, and 0 for other types, a missing id or an index outside the
     * list. setupExoPlayer uses it as the total length for resume and the time bar preview.
     */
    public final long getSavedPositionMs() {
        try {
            String ct = this.contentType == null ? "" : this.contentType;
            if (ct.equals("movie") || ct.equals("latestMovie")) {
                final int id = this.getIntent().getIntExtra("id", -1);
                if (id == -1) {
                    return 0L;
                }
                return PositionStore.getInstance().getDuration(id, "movie");
            } else if (ct.equals("series") && episodes != null && this.currentIndex >= 0 && this.currentIndex < episodes.size()) {
                final int id = ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID();
                return PositionStore.getInstance().getDuration(id, "series");
            }
        } catch (Exception ignored) {
        }
        return 0L;
    }

    /**
     * Requests the short EPG for a channel from player_api.php under baseUrl. The list is replaced
     * with an empty one first, so a slow or failed reply leaves no entries from the previous
     * channel. The URL carries user name, password, action get_short_epg, the stream id and the
     * AppState suffix; the Volley request allows 80 s with one retry, and SuccessListener and
     * ErrorListener take the reply.
     */
    public final void loadShortEpg(String usr, int streamId, String pwd) {
        this.shortEpgList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        AppUtils.appendAll(sb, this.baseUrl, "/player_api.php?username=", usr, "&password=");
        sb.append(pwd);
        sb.append("&action=get_short_epg&stream_id=");
        sb.append(streamId);
        sb.append(AppState.getApiSuffix(this));
        final String url = sb.toString();
        final SuccessListener okListener = new SuccessListener(this);
        final ErrorListener errListener = new ErrorListener(this);
        StringRequest sr = new StringRequest(com.android.volley.Request.Method.GET, url, okListener, errListener);
        sr.setRetryPolicy(new DefaultRetryPolicy(80000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueHolder.getInstance(this).add(sr);
    }

    /**
     * Closes the audio sync panel rather than saving playback progress: it hides the panel, marks
     * settings closed, cancels the pending auto-hide and stores audioSyncMs under getContentType
     * and the stream id. The controller timeout then becomes 5 s while playing, or -1 so the
     * controller stays up while paused.
     */
    public final void saveProgressAndHide() {
        if (this.audioSyncView != null) {
            this.audioSyncView.setVisibility(View.GONE);
        }
        this.isSettingsOpen = false;
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacksAndMessages(null);
        }
        int id = this.getCurrentStreamId();
        if (id != -1) {
            AudioSyncStore.getInstance().save(
                    this.getContentType(),
                    id,
                    this.audioSyncMs
            );
        }
        audioSyncClosed = true;
        if (player != null && player.isPlaying()) {
            this.playerView.setControllerShowTimeoutMs(5000);
        } else {
            this.playerView.setControllerShowTimeoutMs(-1);
        }
    }

    /**
     * Hides both error displays, the plain overlay and the PlaybackErrorView, each only if it
     * exists.
     */
    public final void hideErrorOverlay() {
        if (this.playbackErrorOverlay != null) {
            this.playbackErrorOverlay.setVisibility(View.GONE);
        }
        View errorView = this.findViewById(com.cymemex.player.R.id.playbackErrorView);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves what to play from intent extras, shared caches and the local database, sets the
     * media on sourceHolder and wires every control on the player view. It runs from onCreate
     * before the network dialog exists. Each content branch builds currentUrl from baseUrl, user
     * name and password, sets streamFormat, looks for subtitles and records the item in a history
     * table. A missing type or LiveCheck extra finishes before any view is looked up; an unusable
     * index finishes inside its branch.
     */
    public final void loadIntentExtras() {
        this.baseUrl = AppSettings.getInstance(this).getBaseUrl();
        this.prefs = PreferencesHolder.getInstance(this).prefs;
        this.streamFormatSetting = PlayerSettings.getInstance(this).prefs.getString("StreamFormat", "");
        this.username = this.prefs.getString("username", "");
        this.password = this.prefs.getString("password", "");

        isTvBox = this.getResources().getBoolean(com.cymemex.player.R.bool.tv_box);

        this.currentIndex = this.getIntent().getIntExtra("position", 0);
        this.isLiveFlag = this.getIntent().getBooleanExtra("isLive", false);
        this.contentType = this.getIntent().getStringExtra("type");
        this.contentName = this.getIntent().getStringExtra("name");
        this.liveCheckFlag = this.getIntent().getStringExtra("LiveCheck");

        // Both extras are required, so a launch that lacks them, such as another app opening a
        // file, stops here with a toast.
        if (this.contentType == null || this.liveCheckFlag == null) {
            Toast.makeText(this, this.getString(com.cymemex.player.R.string.player_external_open_unsupported), Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        this.coordinatorLayout = (CoordinatorLayout) this.findViewById(com.cymemex.player.R.id.coordinatorLayout);
        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        this.playerView = (CustomStyledPlayerView) this.findViewById(com.cymemex.player.R.id.video_view);
        this.playPauseButton = (ImageButton) this.findViewById(com.cymemex.player.R.id.exo_play_pause);

        if (AppState.isTv) {
            this.playPauseButton.setFocusableInTouchMode(true);
            this.playPauseButton.requestFocus();
        }

        this.loadingBar = (ProgressBar) this.findViewById(com.cymemex.player.R.id.loading);
        // An unset loadingStyle counts as "detailed"; that style hides the player's own buffering
        // spinner and shows the info overlay at once.
        this.isDetailedLoading = "detailed".equalsIgnoreCase(PlayerSettings.getInstance(this).prefs.getString("loadingStyle", "detailed"));
        this.loadingInfoOverlay = this.findViewById(com.cymemex.player.R.id.loading_info_overlay);
        this.loadingContentText = (TextView) this.findViewById(com.cymemex.player.R.id.tv_loading_content_id);
        this.loadingSpeedText = (TextView) this.findViewById(com.cymemex.player.R.id.tv_loading_speed);
        this.loadingBufferText = (TextView) this.findViewById(com.cymemex.player.R.id.tv_loading_buffer);
        this.loadingErrorText = (TextView) this.findViewById(com.cymemex.player.R.id.tv_loading_error);
        if (this.isDetailedLoading) {
            this.playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_NEVER);
            if (this.initialLoadingSpinner != null) {
                this.initialLoadingSpinner.setVisibility(View.GONE);
            }
            this.showLoadingOverlay();
        }

        this.playerView.setShowNextButton(true);
        this.playerView.setShowPreviousButton(true);
        this.playerView.setShowFastForwardButton(true);
        this.playerView.setShowRewindButton(true);
        // The controller's fast-forward and rewind buttons step 30 s each way, matching the D-pad
        // seeks in onKeyDown.
        this.playerView.setControlDispatcher(new DefaultControlDispatcher(30_000L, 30_000L));
        this.playerView.setControllerHideOnTouch(false);
        this.playerView.setControllerAutoShow(true);
        this.durationView = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.exo_duration);
        this.liveView = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.exo_live);
        this.layoutRealProgress = (LinearLayout) this.playerView.findViewById(com.cymemex.player.R.id.layout_real_progress);
        this.layoutCustomProgress = (LinearLayout) this.playerView.findViewById(com.cymemex.player.R.id.layout_custom_progress);
        this.customTimeBar = (TimeBar) this.playerView.findViewById(com.cymemex.player.R.id.exo_progress_custom);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FrameLayout pv = this.playerView;
            if (pv != null) {
                pv.setPointerIcon(PointerIconProvider.getPointerIcon(this));
            }
        }

        this.epg1DateLayout = (LinearLayout) this.playerView.findViewById(com.cymemex.player.R.id.ll_EPG1_date_player);
        this.epg2DateLayout = (LinearLayout) this.playerView.findViewById(com.cymemex.player.R.id.ll_EPG2_date_player);
        this.epg1Program = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.tv_EPG1_program_player);
        this.customTimeBar = (TimeBar) this.playerView.findViewById(com.cymemex.player.R.id.exo_progress_custom);
        this.epg1Date = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.tv_EPG1_date_player);
        this.backButton = (ImageView) this.playerView.findViewById(com.cymemex.player.R.id.image_view_exo_player_back);
        this.epg2Program = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.tv_EPG2_program_player);
        this.titleView = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.title);
        this.resolutionTag = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.resolution_tag);
        this.liveBadge = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.text_view_exo_player_live);
        this.epg2Date = (TextView) this.playerView.findViewById(com.cymemex.player.R.id.tv_EPG2_date_player);

        // Live items swap the real progress bar for the custom EPG bar and show the live badge;
        // VOD shows the duration and makes the EPG rows invisible while keeping their space.
        if (this.isLiveFlag) {
            this.layoutRealProgress.setVisibility(View.GONE);
            this.layoutCustomProgress.setVisibility(View.VISIBLE);
            this.epg1DateLayout.setVisibility(View.VISIBLE);
            this.epg2DateLayout.setVisibility(View.VISIBLE);
            this.liveBadge.setVisibility(View.VISIBLE);
            this.durationView.setVisibility(View.GONE);
            this.liveView.setVisibility(View.VISIBLE);
        } else {
            this.layoutRealProgress.setVisibility(View.VISIBLE);
            this.layoutCustomProgress.setVisibility(View.GONE);
            this.epg1DateLayout.setVisibility(View.INVISIBLE);
            this.epg2DateLayout.setVisibility(View.INVISIBLE);
            this.liveBadge.setVisibility(View.GONE);
            this.durationView.setVisibility(View.VISIBLE);
            this.liveView.setVisibility(View.GONE);
        }

        this.playerView.setDoubleTapEnabled(false);

        this.timeBar = (TimeBar) this.playerView.findViewById(com.cymemex.player.R.id.exo_progress);

        if (this.contentType.equals("live")) {
            if (this.liveCheckFlag.equals("Live")) {
                // For live content the list is the adapter's current list object; "Sky" leaves no
                // list, and any other LiveCheck value keeps whatever the static field held before.
                liveStreams = ChannelListAdapter.LIVE_STREAMS_LIST;
            } else if (this.liveCheckFlag.equals("Sky")) {
                liveStreams = null;
            }

            // A missing list or an index outside it cannot be played, so the activity ends here.
            if (liveStreams == null || this.currentIndex < 0 || this.currentIndex >= liveStreams.size()) {
                this.finish();
                return;
            }

            this.titleView.setText(((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getName());
            this.loadShortEpg(
                    this.username,
                    ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_id(),
                    this.password
            );
            if (this.streamFormatSetting.equals("native")) {
                this.currentUrl = this.baseUrl + "/" + this.username + "/" + this.password + "/" + ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_id() + AppState.getStreamSuffix(this);
                this.streamFormat = "embed";
            } else if (this.streamFormatSetting.equals(".m3u8")) {
                this.currentUrl = this.baseUrl + "/" + this.contentType + "/" + this.username + "/" + this.password + "/" + ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_id() + ".m3u8" + AppState.getStreamSuffix(this);
                this.streamFormat = "m3u8";
            } else {
                this.currentUrl = this.baseUrl + "/" + this.username + "/" + this.password + "/" + ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_id() + AppState.getStreamSuffix(this);
                this.streamFormat = "embed";
            }

            this.sourceHolder.setMedia(this, Uri.parse(this.currentUrl), this.streamFormat);
            this.findSubtitle();
            shouldRequestFocus = true;

            // Adds the channel to the history table unless a row with this name, apostrophes
            // removed for the lookup, already exists for this user.
            if (!new DatabaseHelper(this).hasLiveStream(((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getName().replace("'", ""), this.username)) {
                new DatabaseHelper(this).addLiveStream
                        (new LiveStreamGetterSetter(
                                ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getNum()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getName()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_type()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_id()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getStream_icon()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getAdded()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getCategory_id()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getTv_archive()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getCustom_sid()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getEpg_channel_id()
                                , ((LiveStreamGetterSetter) liveStreams.get(this.currentIndex)).getTv_archive_duration(), this.username));
            }
        } else if (this.contentType.equals("movie")) {
            // The movie is looked up in order: MovieDatabase, recent movies, favourites,
            // MovieStreamActivity.movieStreams, then intent extras. An id of 0 or below with no match
            // finishes the activity.
            final int targetStreamId = this.getIntent().getIntExtra("id", 0);

            MovieStreamsGetterSetter found = MovieDatabase.getInstance(this).findMovie(targetStreamId);
            if (found == null) {
                Iterator iterator = new DatabaseHelper(this).getRecentMovies(this.username).iterator();
                while (iterator.hasNext()) {
                    MovieStreamsGetterSetter m = (MovieStreamsGetterSetter) iterator.next();
                    if (m.getStream_id() == targetStreamId) {
                        found = m;
                        break;
                    }
                }
            }
            if (found == null) {
                Iterator iterator = new DatabaseHelper(this).getFavoriteMovies(this.username).iterator();
                while (iterator.hasNext()) {
                    MovieStreamsGetterSetter m = (MovieStreamsGetterSetter) iterator.next();
                    if (m.getStream_id() == targetStreamId) {
                        found = m;
                        break;
                    }
                }
            }
            if (found == null) {
                Iterator iterator = MovieStreamActivity.movieStreams.iterator();
                while (iterator.hasNext()) {
                    MovieStreamsGetterSetter m = (MovieStreamsGetterSetter) iterator.next();
                    if (m.getStream_id() == targetStreamId) {
                        found = m;
                        break;
                    }
                }
            }

            // Fallback: build from intent extras when name/id are available
            if (found == null) {
                String intentName = this.getIntent().getStringExtra("name");
                String intentExt = this.getIntent().getStringExtra("container_extension");
                String intentIcon = this.getIntent().getStringExtra("stream_icon");
                // The stream URL needs the intent id, so a fallback without a positive id ends the
                // activity.
                if (targetStreamId <= 0) {
                    Log.e("MOVIEDBG", "PlayerActivity: movie NOT found for id=" + targetStreamId + " and no intent id — finishing");
                    this.finish();
                    return;
                }
                // Minimal entry from the extras: empty strings where nothing is known and "mp4"
                // when no container extension came with the intent.
                found = new MovieStreamsGetterSetter(
                        0,
                        intentName != null ? intentName : "",
                        "", "", "movie",
                        targetStreamId,
                        intentIcon != null ? intentIcon : "",
                        "", "", "", 0,
                        intentExt != null && !intentExt.trim().isEmpty() ? intentExt : "mp4",
                        0, "");
            }

            // Loads up to 20000 movies of the same category so next and previous stay within it,
            // then finds the target's position in that list.
            movieStreams = MovieDatabase.getInstance(this).queryMovies(
                    new MovieQuery(found.getCategory_id(), null, null, null, "", null), 20000, 0);
            currentIndex = -1;
            for (int i = 0; i < movieStreams.size(); i++) {
                if (((MovieStreamsGetterSetter) movieStreams.get(i)).getStream_id() == targetStreamId) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex < 0) {
                // Not in the category list: play the resolved item alone
                ArrayList single = new ArrayList();
                movieStreams = single;
                single.add(found);
                currentIndex = 0;
            }

            this.titleView.setText(((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getName());

            this.streamFormat = "mp4";
            // Use intent-provided extension when available; fall back to DB value, then "mp4"
            String intentExt = this.getIntent().getStringExtra("container_extension");
            if (intentExt == null || intentExt.trim().isEmpty()) {
                intentExt = ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getContainer_extension();
            }
            // Extension order: the intent extra, then the list entry, then "mp4", each skipped
            // when null or blank; a blank extra and a stored "mkv" give .../id.mkv followed by the
            // suffix.
            String ext = intentExt != null && !intentExt.trim().isEmpty() ? intentExt : "mp4";
            this.currentUrl =
                    this.baseUrl + "/" + this.contentType + "/" + this.username + "/" + this.password + "/" + ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_id() + "." + ext + AppState.getStreamSuffix(this);
            AppState.checkUrl(this.currentUrl);

            // Encoding runs after checkUrl sees the raw URL and before Uri.parse, so spaces or
            // other illegal characters in the path become escapes.
            this.currentUrl = encodeUrl(this.currentUrl);
            this.sourceHolder.setMedia(this, Uri.parse(this.currentUrl), this.streamFormat);
            this.findSubtitle();
            shouldRequestFocus = true;

            // Records the movie in history unless its name, with apostrophes removed, is already
            // stored for this user.
            if (!new DatabaseHelper(this).hasMovie(((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getName().replace("'", ""), this.username)) {
                new DatabaseHelper(this).addMovie
                        (new MovieStreamsGetterSetter(
                                ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getNum()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getName()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getGenre()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getActors()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_type()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_id()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_icon()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getRating()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getRating_5based()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getAdded()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getCategory_id()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getContainer_extension()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getCustom_sid()
                                , this.username));
            }
        } else if (this.contentType.equals("series")) {
            // Episodes come from SeriesListCache.episodes, used as the same list object, or with
            // isSecondAdapter from SeriesEpisodeCache.episodes, copied field by field into new
            // objects. A missing source ends the activity.
            boolean isSecondAdapter = this.getIntent().getBooleanExtra("isSecondAdapter", false);

            if (!isSecondAdapter) {
                episodes = new ArrayList();

                ArrayList source = SeriesListCache.episodes;

                if (source == null) {
                    this.finish();
                    return;
                }

                episodes = source;
            } else if (isSecondAdapter) {
                episodes = new ArrayList();

                List source = SeriesEpisodeCache.episodes;

                if (source == null) {
                    this.finish();
                    return;
                }

                // The copy sets episode number and duration afterwards, since the constructor does
                // not take them.
                for (int i = 0; i < source.size(); i++) {
                    EpisodeGetterSetter tmp = (EpisodeGetterSetter) source.get(i);
                    EpisodeGetterSetter tmp2 = new EpisodeGetterSetter(tmp.getID(),
                            tmp.getEpisodeID(),
                            tmp.getTitle(),
                            tmp.getKinopoisk_url(),
                            tmp.getTmdb_id(),
                            tmp.getCover_big(),
                            tmp.getMovie_image(),
                            tmp.getSeason(),
                            tmp.getSeriesID(),
                            tmp.getContainer_extension());
                    tmp2.setEpisodeNum(tmp.getEpisodeNum());
                    tmp2.setDuration(tmp.getDuration());
                    episodes.add(tmp2);
                }
            }

            // An index outside the resolved list ends the activity before any URL is built.
            if (episodes == null || this.currentIndex < 0 || this.currentIndex >= episodes.size()) {
                this.finish();
                return;
            }

            this.titleView.setText(((EpisodeGetterSetter) episodes.get(this.currentIndex)).getTitle());
            this.streamFormat = "embed";
            this.currentUrl = this.baseUrl + "/" + this.contentType + "/" + this.username + "/" + this.password + "/" + ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID() + "." + ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getContainer_extension() + AppState.getStreamSuffix(this);

            this.sourceHolder.setMedia(this, Uri.parse(this.currentUrl), this.streamFormat);
            this.findSubtitle();
            shouldRequestFocus = true;

            // Checks the episode table for a row with this title whose kinopoisk_url column holds
            // the user name; addEpisode below writes the user name into that same slot, so the
            // query finds this user's earlier record. One matching row is enough.
            DatabaseHelper helper = new DatabaseHelper(this);
            String[] selectionArgs = {((EpisodeGetterSetter) episodes.get(this.currentIndex)).getTitle(), this.username};
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Episode_Table WHERE title=? AND kinopoisk_url=?", selectionArgs);
            boolean alreadyExists;
            if (cursor.moveToFirst()) {
                while (cursor.moveToNext()) {
                }
                alreadyExists = true;
            } else {
                alreadyExists = false;
            }
            cursor.close();
            db.close();

            if (!alreadyExists) {
                new DatabaseHelper(this).addEpisode
                        (new EpisodeGetterSetter(((EpisodeGetterSetter) episodes.get(this.currentIndex)).getID(),
                                ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID(),
                                ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getTitle().replace("'", ""),
                                this.username,
                                ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getTmdb_id(),
                                ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getCover_big(),
                                ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getMovie_image(),
                                ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getSeason(),
                                ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getSeriesID(),
                                ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getContainer_extension()));
            }
        } else if (this.contentType.equals("latestMovie")) {
            // Uses the shared latest-movies cache as the list; the fallback that follows builds a
            // one-item list from the extras and ends the activity when the id is not positive.
            movieStreams = LatestMovieCache.movies;
            if (movieStreams == null || this.currentIndex < 0 || this.currentIndex >= movieStreams.size()) {
                // Last-resort fallback: reconstruct minimal movie object from intent
                int id = this.getIntent().getIntExtra("id", 0);
                String name = this.getIntent().getStringExtra("name");
                String ext = this.getIntent().getStringExtra("container_extension");
                if (id <= 0) {
                    this.finish();
                    return;
                }
                MovieStreamsGetterSetter fallback = new MovieStreamsGetterSetter(
                        0,
                        name != null ? name : "",
                        "",
                        "",
                        "movie",
                        id,
                        "",
                        "",
                        "",
                        "",
                        0,
                        ext != null && !ext.trim().isEmpty() ? ext : "mp4",
                        0,
                        "");
                ArrayList single = new ArrayList();
                single.add(fallback);
                movieStreams = single;
                this.currentIndex = 0;
            }

            this.titleView.setText(((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getName());

            this.streamFormat = "mp4";
            // Always uses the /movie/ path segment, since contentType here is "latestMovie", and
            // takes the extension from the entry without the blank check applied to movies.
            this.currentUrl = this.baseUrl + "/movie/" + this.username + "/" + this.password + "/" + ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_id() + "." + ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getContainer_extension() + AppState.getStreamSuffix(this);

            this.sourceHolder.setMedia(this, Uri.parse(this.currentUrl), this.streamFormat);
            this.findSubtitle();
            shouldRequestFocus = true;
            if (!new DatabaseHelper(this).hasMovie(((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getName().replace("'", ""), this.username)) {
                new DatabaseHelper(this).addMovie
                        (new MovieStreamsGetterSetter(
                                ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getNum()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getName()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getGenre()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getActors()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_type()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_id()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getStream_icon()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getRating()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getRating_5based()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getAdded()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getCategory_id()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getContainer_extension()
                                , ((MovieStreamsGetterSetter) movieStreams.get(this.currentIndex)).getCustom_sid()
                                , this.username));
            }
        } else if (this.contentType.equals("downloaded")) {
            this.titleView.setText("");

            this.streamFormat = this.contentName.contains("://") ? "" : "mp4"; // a URL's type from its extension
            this.currentUrl = this.contentName.contains("://") ? this.contentName : "file://" + this.contentName; // a URL (catch-up) plays as given
            this.sourceHolder.setMedia(this, Uri.parse(this.currentUrl), this.streamFormat);
            this.findSubtitle();
            shouldRequestFocus = true;
        }
        // Called for every content type; findOnlineSubtitle itself returns early for live items,
        // catch-up URLs and when the feature is off.
        this.findOnlineSubtitle();
        this.timeBar.addListener(new TimeBarListener(this));

        // Picture-in-picture controls exist only where the platform supports them. The button
        // starts disabled, as does the aspect button below; setupExoPlayer enables both once a
        // source is prepared and releasePlayer disables them again.
        if (this.isPipSupported()) {
            this.pipParamsBuilder = PipActions.newParamsBuilder();
            this.updatePipActions(com.cymemex.player.R.drawable.ic_play_arrow_24dp,
                    com.cymemex.player.R.string.exo_controls_play_description,
                    1,
                    1);

            this.pipButton = (ImageButton) this.playerView.findViewById(com.cymemex.player.R.id.btn_pip);
            this.pipButton.setOnClickListener(new ButtonClickListener(this, 1));
            this.pipButton.setOnLongClickListener(new LongPressListener(this, 1));
            PlayerUtils.setButtonEnabled(this, this.pipButton, false);
        }

        this.aspectRatioButton = (ImageButton) this.playerView.findViewById(com.cymemex.player.R.id.aspect_ratio);
        // Resize mode comes from the saved source settings.
        final int resizeMode = this.sourceHolder.resizeMode;
        this.playerView.setResizeMode(resizeMode);
        this.aspectRatioButton.setOnClickListener(new ButtonClickListener(this, 2));
        PlayerUtils.setButtonEnabled(this, this.aspectRatioButton, false);

        View decoderBtn = this.playerView.findViewById(com.cymemex.player.R.id.btn_decoder);
        if (decoderBtn != null) {
            decoderBtn.setOnClickListener(new ButtonClickListener(this, 3));
        }

        this.nextButton = (ImageButton) this.playerView.findViewById(com.cymemex.player.R.id.next_btn);
        this.previousButton = (ImageButton) this.playerView.findViewById(com.cymemex.player.R.id.exo_prev_btn);

        // Downloaded files play alone, so next and previous are hidden.
        if (this.contentType.equals("downloaded")) {
            this.previousButton.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);
        }
        this.controllerView = (StyledPlayerControlView) this.playerView.findViewById(com.cymemex.player.R.id.exo_controller);
        this.controllerView.setOnApplyWindowInsetsListener(new InsetsListener(this, 1));
        // Replace the controller's private track name provider
        try {
            DefaultTrackNameProvider provider = new DefaultTrackNameProvider(this.getResources());
            Field field = StyledPlayerControlView.class.getDeclaredField("trackNameProvider");
            field.setAccessible(true);
            field.set(this.controllerView, provider);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A missing or inaccessible field only prints here; the controller then keeps its own
            // provider.
            e.printStackTrace();
        }

        this.nextButton.setOnClickListener(new IndexedClickListener(this, 0));
        this.previousButton.setOnClickListener(new IndexedClickListener(this, 1));
        this.playPauseButton.setOnClickListener(new ButtonClickListener(this, 4));

        this.findViewById(com.cymemex.player.R.id.exo_bottom_bar).setOnTouchListener(new TouchListener(2));

        this.playerListener = new PlayerListener(this);
        // A fresh brightness controller starts at -1, meaning no saved level. A saved level L is
        // applied as (L * 0.0312 + 0.064) squared: level 10 gives 0.376, squared about 0.141.
        BrightnessController controller = new BrightnessController(0);
        controller.brightness = -1;
        controller.activity = this;
        brightnessController = controller;
        int savedBrightness = this.sourceHolder.brightness;
        if (savedBrightness >= 0) {
            controller.brightness = savedBrightness;
            double level = savedBrightness * 0.031200000000000002 + 0.064;
            controller.setBrightness((float) (level * level));
        }

        // The stock subtitle button is hidden and given a zero size so it leaves no gap in the
        // bar; subtitles are chosen from the settings popup instead.
        View subtitleButton = this.playerView.findViewById(com.cymemex.player.R.id.exo_subtitle);
        if (subtitleButton != null) {
            subtitleButton.setVisibility(View.GONE);
            subtitleButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }

        View settingsButton = this.playerView.findViewById(com.cymemex.player.R.id.exo_settings);
        View qualityButton = this.playerView.findViewById(com.cymemex.player.R.id.exo_quality);

        // The quality button appears only when AppState has quality options.
        if (AppState.qualityOptions != null) {
            qualityButton.setOnClickListener(new IndexedClickListener(this, 2));
        } else {
            qualityButton.setVisibility(View.GONE);
        }

        // A tap opens the popup through ModeClickListener code 11; a long press goes to
        // LongPressListener code 0.
        settingsButton.setOnClickListener(new ModeClickListener(11, this, settingsButton));
        settingsButton.setOnLongClickListener(new LongPressListener(this, 0));

        View audioSyncButton = this.playerView.findViewById(com.cymemex.player.R.id.exo_audio_sync);
        if (audioSyncButton != null) {
            audioSyncButton.setOnClickListener(new ButtonClickListener(this, 0));
        }

        this.playerView.setControllerVisibilityListener(new ControllerVisibilityListener(this));
    }

    /**
     * Starts or restarts playback of sourceHolder.mediaUri. It first decides isRemoteSource, then
     * releases any existing player without saving position, brightness or tracks, unlike
     * releasePlayer. A first attempt on an http or https URL is handed to a ProxyCheckTask on a
     * new thread and this method returns without building the player; retries, pending retries and
     * other URIs go straight to setupExoPlayer.
     */
    public final void startPlayback() {
        // A finishing activity must not build a new player.
        if (this.isFinishing()) return;
        Uri uri = this.sourceHolder.mediaUri;
        boolean isNetworkStream = false;
        if (uri != null) {
            if (PlayerUtils.isUriAvailable(this, uri)) {
                isNetworkStream = true;
            } else {
                String scheme = this.sourceHolder.mediaUri.getScheme();
                if (scheme != null && (scheme.startsWith("http") || scheme.equals("rtsp"))) {
                    isNetworkStream = true;
                }
            }
        }
        isRemoteSource = isNetworkStream;
        // The listener is removed before release so the dying player sends no events into the
        // activity.
        if (player != null) {
            player.removeListener(this.playerListener);
            player.clearMediaItems();
            player.release();
            player = null;
            // The dropped player's session goes with it; setupExoPlayer makes a new one.
            if (this.mediaSession != null) this.mediaSession.release();
        }

        // Only a first, non-retry attempt goes through the proxy check; the URL checked prefers
        // the media uri and falls back to currentUrl.
        if (this.retryAttempt <= 0 && !this.isRetryPending) {
            Uri mediaUri = this.sourceHolder.mediaUri;
            String urlToCheck = mediaUri != null ? mediaUri.toString() : this.currentUrl;
            if (urlToCheck != null && (urlToCheck.startsWith("http://") || urlToCheck.startsWith("https://"))) {
                new Thread(new ProxyCheckTask(this, urlToCheck, 0)).start();
            } else {
                this.setupExoPlayer();
            }
            return;
        }
        // The pending flag is consumed here, so it affects only this one start.
        this.isRetryPending = false;
        this.setupExoPlayer();
    }

    /**
     * Needs API 26 and the picture-in-picture system feature; a device on 26 or later without the
     * feature gets false.
     */
    public final boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Moves to the next episode of a series; other types and the last episode do nothing. It saves
     * progress only if the current window is seekable, clears any A-B loop, releases the player,
     * rebuilds the episode URL, looks for subtitles and starts playback again with the caption
     * style reapplied.
     */
    public final void playNextEpisode() {
        if (!this.contentType.equals("series")) {
            return;
        }

        List list = episodes;
        if (list != null && this.currentIndex < list.size() - 1) {
            this.cancelProgressUpdates();
            BasePlayer current = player;
            if (current != null && current.isCurrentWindowSeekable()) {
                this.saveWatchProgress(player.getCurrentPosition(), player.getDuration());
            }

            this.releasePlayer();
            // The index moves before the title and URL are built, so both come from the new
            // episode.
            int index = ++this.currentIndex;
            this.titleView.setText(((EpisodeGetterSetter) episodes.get(index)).getTitle());
            this.streamFormat = "embed";
            this.currentUrl = this.baseUrl + "/" + this.contentType + "/" + this.username + "/"
                    + this.password + "/" + ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID()
                    + "." + ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getContainer_extension()
                    + AppState.getStreamSuffix(this);
            this.sourceHolder.setMedia(this, Uri.parse(this.currentUrl), this.streamFormat);
            this.findSubtitle();
            this.findOnlineSubtitle();
            shouldRequestFocus = true;
            this.resumeRequested = true;
            this.applyCaptionStyle();
            this.startPlayback();
        }
    }

    /**
     * Mirror of playNextEpisode toward the first episode; at index 0 it does nothing.
     */
    public final void playPreviousEpisode() {
        if (!this.contentType.equals("series")) {
            return;
        }

        if (episodes != null && this.currentIndex > 0) {
            this.cancelProgressUpdates();
            BasePlayer current = player;
            if (current != null && current.isCurrentWindowSeekable()) {
                this.saveWatchProgress(player.getCurrentPosition(), player.getDuration());
            }

            this.releasePlayer();
            int index = --this.currentIndex;
            this.titleView.setText(((EpisodeGetterSetter) episodes.get(index)).getTitle());
            this.streamFormat = "embed";
            this.currentUrl = this.baseUrl + "/" + this.contentType + "/" + this.username + "/"
                    + this.password + "/" + ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID()
                    + "." + ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getContainer_extension()
                    + AppState.getStreamSuffix(this);
            this.sourceHolder.setMedia(this, Uri.parse(this.currentUrl), this.streamFormat);
            this.findSubtitle();
            this.findOnlineSubtitle();
            shouldRequestFocus = true;
            this.resumeRequested = true;
            this.applyCaptionStyle();
            this.startPlayback();
        }
    }

    /**
     * Tears the player down and saves its state: the playback check and preview runnables are
     * removed, the audio offset is stored, the media session ends and brightness is written.
     * resumeAfterStop records whether it was playing so the next setupExoPlayer resumes. The title
     * is hidden and the picture-in-picture and aspect buttons are disabled even when there was no
     * player.
     */
    public final void releasePlayer() {
        Handler handler = this.mainHandler;
        handler.removeCallbacks(this.playbackCheckRunnable);
        handler.removeCallbacks(this.previewRunnable);
        if (player != null) {
            int streamId = this.getCurrentStreamId();
            if (streamId != -1) {
                AudioSyncStore.getInstance().save(this.getContentType(), streamId, this.audioSyncMs);
            }
            this.mediaSession.setActive(false);
            this.mediaSession.release();
            PlaybackSource source = this.sourceHolder;
            int brightness = brightnessController.brightness;
            // Any value from -1 up is written to sourceHolder and to the "brightness" preference.
            if (brightness >= -1) {
                source.brightness = brightness;
                SharedPreferences.Editor editor = source.prefs.edit();
                editor.putInt("brightness", brightness);
                editor.commit();
            }
            // Position and track settings are saved only for remote sources, and the position only
            // when the current window is seekable.
            if (isRemoteSource) {
                boolean seekable = player.isCurrentWindowSeekable();
                player.getCurrentPosition();
                player.getDuration();
                if (seekable) {
                    PlaybackSource positionSource = this.sourceHolder;
                    long position = player.getCurrentPosition();
                    if (positionSource.mediaUri != null) {
                        // Keep at most 100 remembered positions
                        while (positionSource.positions.size() > 100) {
                            LinkedHashMap positions = positionSource.positions;
                            // The map keeps insertion order, so its first key is the oldest
                            // remembered uri and is the one removed; putting a uri that is already
                            // present keeps its old place in that order.
                            positions.remove(positions.keySet().toArray()[0]);
                        }
                        positionSource.positions.put(positionSource.mediaUri.toString(), position);
                        try {
                            // The whole map is serialized to the app-private file "positions"
                            // (mode 0); a write failure is printed and the in-memory map stays
                            // updated.
                            FileOutputStream stream = positionSource.context.openFileOutput("positions", 0);
                            ObjectOutputStream objectStream = new ObjectOutputStream(stream);
                            objectStream.writeObject(positionSource.positions);
                            objectStream.close();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Also saved to PositionStore, which setupExoPlayer reads for movies and
                    // series.
                    this.saveWatchProgress(player.getCurrentPosition(), player.getDuration());
                }
                // Saves the plain and ffmpeg audio overrides, the subtitle override, the resize
                // mode and the surface's current horizontal scale.
                this.sourceHolder.saveTrackSettings(
                        this.getAudioOverrideIndex(false),
                        this.getAudioOverrideIndex(true),
                        this.getTextOverrideIndex(),
                        this.playerView.getResizeMode(),
                        this.playerView.getVideoSurfaceView().getScaleX());
            }
            if (player.isPlaying()) {
                this.resumeAfterStop = true;
            }
            player.removeListener(this.playerListener);
            if (this.progressHandler != null) {
                this.progressHandler.removeCallbacks(this.progressRunnable);
            }
            player.clearMediaItems();
            player.release();
            player = null;
        }

        this.titleView.setVisibility(View.GONE);
        if (this.pipButton != null) {
            PlayerUtils.setButtonEnabled(this, this.pipButton, false);
        }
        PlayerUtils.setButtonEnabled(this, this.aspectRatioButton, false);
    }

    /**
     * Handles a scrub position from the time bar. Once it drifts more than 1 s from
     * seekPreviewBaseMs the preview latches on, and the player view shows the signed offset as its
     * message with no drawable and no highlight; base 60000 and position 61500 give a 1500 ms
     * offset. A pending seek is applied once at this position.
     */
    public final void onSeekPreview(long positionMs) {
        long diff = positionMs - this.seekPreviewBaseMs;
        if (Math.abs(diff) > 1000L) {
            this.isSeekPreviewing = true;
        }
        if (this.isSeekPreviewing) {
            CustomStyledPlayerView view = this.playerView;
            view.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.setHighlight(false);
            this.playerView.setCustomErrorMessage(PlayerUtils.formatSeekOffset(diff));
        }
        if (this.hasPendingSeek) {
            this.hasPendingSeek = false;
            if (player != null) {
                player.seekTo(positionMs);
            }
        }
    }

    /**
     * Re-shows the open popup so it fits changed content: it is dismissed, measured unconstrained
     * and shown again above the anchor. The y offset of -(anchor height + popup height) lifts it
     * over the anchor; 48 px and 300 px give -348.
     */
    public final void repositionSettingsPopup() {
        if (this.settingsPopup != null && this.settingsPopup.isShowing() && this.settingsAnchor != null) {
            this.settingsPopup.dismiss();
            this.settingsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int height = this.settingsView.getMeasuredHeight();
            this.settingsPopup.showAsDropDown(this.settingsAnchor, 0, -(this.settingsAnchor.getHeight() + height));
        }
    }

    /**
     * Puts the offset back to zero in the field, the holder's offsetUs, the seek bar (its middle,
     * 100) and the text; the auto-hide timer then restarts.
     */
    public final void resetAudioSync() {
        this.audioSyncMs = 0L;
        if (this.audioSyncHolder != null) {
            this.audioSyncHolder.offsetUs = 0L;
        }
        if (this.audioSyncView != null) {
            SeekBar sb = (SeekBar) this.audioSyncView.findViewById(com.cymemex.player.R.id.audio_sync_seekbar);
            TextView valView = (TextView) this.audioSyncView.findViewById(com.cymemex.player.R.id.audio_sync_value);
            sb.setProgress(100);
            this.setAudioSyncText(valView, 0L);
        }
        this.scheduleAudioSyncHide();
    }

    /**
     * Restarts the 7-second auto-hide of the audio sync panel: every pending message on
     * hideHandler is cleared first, so each adjustment pushes the hide back.
     */
    public final void scheduleAudioSyncHide() {
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacksAndMessages(null);
        }
        if (this.hideHandler == null) {
            this.hideHandler = new Handler(this.getMainLooper());
        }
        this.hideHandler.postDelayed(new DelayedAction(this, 0), 7000L);
    }

    /**
     * Lets a playing remote stream's controller hide after 5 s; with a holder but no player it
     * reposts controllerRunnable for 5 s later instead. Other cases change nothing.
     */
    public final void updateControllerTimeout() {
        if (isRemoteSource && player != null && player.isPlaying()) {
            this.playerView.setControllerShowTimeoutMs(5000);
            return;
        }
        if (isRemoteSource && player == null && this.playerHolder != null) {
            this.controllerHandler.removeCallbacks(this.controllerRunnable);
            this.controllerHandler.postDelayed(this.controllerRunnable, 5000L);
        }
    }

    /**
     * Clears all pending retries and the isRecentPlayback bookkeeping, so the next check treats
     * the URL as new.
     */
    public final void resetRetryState() {
        this.retryHandler.removeCallbacksAndMessages(null);
        this.isRetryPending = false;
        this.lastUrlChangeMs = 0L;
        this.urlRetryCount = 0;
        this.lastUrlKey = null;
    }

    /**
     * Stores position and duration in PositionStore for movies, by the "id" extra, and for series,
     * by episode id; other types save nothing. A duration of zero or less, such as C.TIME_UNSET,
     * falls back to durationFallbackMs, and if that is also zero nothing is written. Errors are
     * swallowed.
     */
    public final void saveWatchProgress(long positionMs, long durationMs) {
        try {
            long effectiveDuration = (durationMs <= 0) ? this.durationFallbackMs : durationMs;
            if (effectiveDuration <= 0) {
                return;
            }

            String ct = this.contentType != null ? this.contentType : "";
            if (ct.equals("movie") || ct.equals("latestMovie")) {
                int id = this.getIntent().getIntExtra("id", -1);
                if (id == -1) {
                    return;
                }
                PositionStore.getInstance().save("movie", positionMs, id, effectiveDuration);
            } else if (ct.equals("series")) {
                if (episodes != null && this.currentIndex >= 0 && this.currentIndex < episodes.size()) {
                    int id = ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID();
                    PositionStore.getInstance().save("series", positionMs, id, effectiveDuration);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * With OpenSubtitles on in Settings (and an account saved), BackgroundTask 17 looks up a
     * subtitle in the saved language for what plays; the file comes back in onSubtitleReady.
     */
    public final void findOnlineSubtitle() {
        SharedPreferences os = AppSettings.getInstance(this).prefs;
        // Live channels and archive URLs (catch-up) have no subtitles to look up.
        if (!os.getBoolean("os_enabled", false) || os.getString("os_username", "").isEmpty() || this.isLiveFlag
                || "downloaded".equals(this.contentType) && !this.currentUrl.startsWith("file://")) return;
        // Season and episode stay 0 outside series. The episode number keeps only its digits
        // behind a leading "0", so "E05" parses as 5 and a value with no digits as 0 instead of
        // throwing.
        int season = 0;
        int episode = 0;
        if ("series".equals(this.contentType)) {
            EpisodeGetterSetter e = (EpisodeGetterSetter) episodes.get(this.currentIndex);
            season = e.getSeason();
            episode = Integer.parseInt("0" + String.valueOf(e.getEpisodeNum()).replaceAll("[^0-9]", ""));
        }
        // A downloaded file has no title: its file name is searched.
        CharSequence title = this.titleView.getText();
        String query = title.length() > 0 ? title.toString() : Uri.parse(this.currentUrl).getLastPathSegment();
        // Downloaded files have no id: each is cached under its own name.
        String key = "downloaded".equals(this.contentType) ? query : this.getCurrentContentId();
        // The cache key joins type and id, for example "movie_123" or "downloaded_clip.mkv".
        SubtitleRequest request = new SubtitleRequest(this.contentType + "_" + key, query, season, episode);
        new Thread(new BackgroundTask(new OpenSubtitlesApi(this, getString(com.cymemex.player.R.string.app_name)), request, 17, this)).start();
    }

    @Override
    public final void onSubtitleReady(Uri uri, int remaining) {
        this.sourceHolder.setSubtitleUri(uri);
        // Before the player is built, setupExoPlayer takes the file itself; else it is built again
        // with the file as a text track, resuming where it was.
        if (player != null && !this.isFinishing()) {
            this.releasePlayer();
            this.startPlayback();
        }
    }

    @Override
    public final void onSubtitleError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Looks for a subtitle file next to the media and, when one is found, stores its resolved uri
     * on sourceHolder. Without a saved scope tree it works only on a TV box, where the uri's path
     * is opened as a plain file; with a tree it finds the media document inside it, using the
     * external-storage lookup for that provider's uris. No match leaves any earlier subtitle uri
     * in place.
     */
    public final void findSubtitle() {
        PlaybackSource source = this.sourceHolder;
        Uri mediaUri = source.mediaUri;
        if (mediaUri == null) return;
        Uri scopeUri = source.scopeUri;
        if (scopeUri == null && !isTvBox) return;

        DocumentFileWrapper documentFile = null;
        File file = null;

        if (!isTvBox && scopeUri != null) {
            if ("com.android.externalstorage.documents".equals(mediaUri.getHost())) {
                documentFile = DocumentUriUtils.findExternalDocument(
                        this,
                        this.sourceHolder.scopeUri,
                        this.sourceHolder.mediaUri);
            } else {
                UriDocumentSource tree = DocumentFileWrapper.fromTreeUri(this, this.sourceHolder.scopeUri);
                UriDocumentSource media = new UriDocumentSource(null);
                media.context = this;
                media.uri = this.sourceHolder.mediaUri;
                documentFile = DocumentUriUtils.findDocument(tree, media);
            }
        } else if (isTvBox) {
            file = new File(this.sourceHolder.mediaUri.getSchemeSpecificPart());
            documentFile = DocumentFileWrapper.fromFile(file);
        }

        if (documentFile != null) {
            DocumentFileWrapper subtitle = !isTvBox
                    ? DocumentUriUtils.findSubtitleDocument(documentFile, documentFile.parent)
                    : DocumentUriUtils.findSubtitleDocument(documentFile, DocumentFileWrapper.fromFile(file.getParentFile()));

            if (subtitle != null) {
                Uri uri = subtitle.getUri();
                // DocumentUriUtils.prepare runs before resolveUri wherever this class resolves a
                // subtitle uri.
                DocumentUriUtils.prepare(this);
                Uri resolvedUri = DocumentUriUtils.resolveUri(this, uri);
                this.sourceHolder.setSubtitleUri(resolvedUri);
            }
        }
    }

    public final void checkFileWritable(boolean check) {
        if (check && isRemoteSource) {
            Uri uri = this.sourceHolder.mediaUri;
            try {
                if ("content".equals(uri.getScheme())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{"flags"}, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int flagsIndex = cursor.getColumnIndex("flags");
                                if (flagsIndex > -1) {
                                    cursor.getInt(flagsIndex);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                } else if ("file".equals(uri.getScheme())
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.checkStoragePermission(this) == PackageManager.PERMISSION_GRANTED)) {
                    new File(uri.getSchemeSpecificPart()).canWrite();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (check && isRemoteSource && this.externalStorageUri == null) {
            boolean askScope = this.sourceHolder.askScope;
        }
    }

    /**
     * Applies an audio choice to every audio renderer whose ffmpeg-ness matches the flag:
     * noTrackValue disables it, -1 enables it and clears overrides for automatic selection, any
     * other value selects track 0 of that group. All changes go into one parameters build, so the
     * selector re-selects once. trackSelector must already exist, and nothing happens before
     * tracks are mapped.
     */
    public final void applyAudioTrackOverride(int targetIndex, boolean ffmpeg) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            DefaultTrackSelector.ParametersBuilder builder = this.trackSelector.getParameters().buildUpon();
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                    String name = mappedTrackInfo.getRendererName(i);
                    boolean isFfmpeg = name.toLowerCase().contains("ffmpeg");
                    if ((!isFfmpeg || ffmpeg) && (isFfmpeg || !ffmpeg)) {
                        if (targetIndex == noTrackValue) {
                            builder.setRendererDisabled(i, true);
                        } else {
                            builder.setRendererDisabled(i, false);
                            if (targetIndex == -1) {
                                builder.clearSelectionOverrides(i);
                            } else {
                                builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i),
                                        new DefaultTrackSelector.SelectionOverride(targetIndex, 0));
                            }
                        }
                    }
                }
            }
            this.trackSelector.setParameters(builder);
        }
    }

    /**
     * Routes keys before views see them. While isSettingsOpen is set, Back closes the audio sync
     * panel, Enter or center resets the offset and left or right moves it by 50 ms. On a TV, up or
     * down first reveals a hidden controller. Volume, page, channel and media skip keys go
     * straight to onKeyDown so a focused control cannot consume them; their key-up events are
     * swallowed, except volume, which goes to onKeyUp.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (this.isSettingsOpen && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.saveProgressAndHide();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                this.resetAudioSync();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                this.adjustAudioSync(-50L);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                this.adjustAudioSync(50L);
                return true;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int k = event.getKeyCode();
            if (k == KeyEvent.KEYCODE_DPAD_UP || k == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (AppState.isTv && !this.playerView.isControllerFullyVisible()) {
                    this.playerView.showController();
                    return true;
                }
            } else {
                switch (k) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    case KeyEvent.KEYCODE_PAGE_UP:
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                    case KeyEvent.KEYCODE_FORWARD:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        return this.onKeyDown(event.getKeyCode(), event);
                    default:
                        break;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            int k = event.getKeyCode();
            if (k == KeyEvent.KEYCODE_VOLUME_UP || k == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return this.onKeyUp(event.getKeyCode(), event);
            }
            switch (k) {
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_FORWARD:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Text counterpart of applyAudioTrackOverride, applied to every text renderer with the same
     * three cases.
     */
    public final void applyTextTrackOverride(int targetIndex) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            DefaultTrackSelector.ParametersBuilder builder = this.trackSelector.getParameters().buildUpon();
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    if (targetIndex == noTrackValue) {
                        builder.setRendererDisabled(i, true);
                    } else {
                        builder.setRendererDisabled(i, false);
                        if (targetIndex == -1) {
                            builder.clearSelectionOverrides(i);
                        } else {
                            builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i),
                                    new DefaultTrackSelector.SelectionOverride(targetIndex, 0));
                        }
                    }
                }
            }
            this.trackSelector.setParameters(builder);
        }
    }

    /**
     * Sets subtitle size as a fraction of the view height: captionScale * 0.0533 in landscape,
     * divided by the screen's long-to-short side ratio otherwise. A 1080 x 2340 portrait screen
     * with scale 1.05 gives 0.056 / 2.167, about 0.026.
     */
    public final void updateSubtitleSize(int orientation) {
        SubtitleView subtitleView = this.playerView.getSubtitleView();
        if (subtitleView != null) {
            float scale;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                scale = this.captionScale * 0.0533F;
            } else {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float ratio = (float) dm.heightPixels / dm.widthPixels;
                float divisor = ratio < 1.0F ? 1.0F / ratio : ratio;
                scale = this.captionScale * 0.0533F / divisor;
            }
            subtitleView.setFractionalTextSize(scale);
        }
    }

    /**
     * Offers Auto, hardware only and software preferred, checking the row that matches the stored
     * decoder preference; MediaCallbacks code 2 receives the choice.
     */
    public final void showDecoderDialog() {
        String[] items = new String[]{
                getString(com.cymemex.player.R.string.player_settings_auto),
                getString(com.cymemex.player.R.string.player_decoder_hardware_only),
                getString(com.cymemex.player.R.string.player_decoder_software_preferred)
        };
        String pref = PlayerSettings.getInstance(this).getSecondaryDecoder();
        int checked = "hardware".equalsIgnoreCase(pref) ? 1 : "software".equalsIgnoreCase(pref) ? 2 : 0;

        showSubMenu(getString(com.cymemex.player.R.string.player_vod_decoder), items, checked, new MediaCallbacks(this, 2));
    }

    /**
     * Shows the detailed loading overlay with the content id and restarts its updater: the counter
     * and start time reset, and loadingRunnable is posted at once after any queued copy is
     * removed. The error line is hidden only on a clean first load, so after errors or retries the
     * last error stays visible. Does nothing for the simple style.
     */
    public final void showLoadingOverlay() {
        if (this.isDetailedLoading && this.loadingInfoOverlay != null) {
            if (this.isFirstFrame && this.errorCount == 0 && this.retryAttempt == 0) {
                if (this.loadingErrorText != null) {
                    this.loadingErrorText.setVisibility(View.GONE);
                }
            }

            if (this.initialLoadingSpinner != null) {
                this.initialLoadingSpinner.setVisibility(View.GONE);
            }
            if (this.loadingBar != null) {
                this.loadingBar.setVisibility(View.GONE);
            }

            if (this.loadingContentText != null) {
                this.loadingContentText.setText(this.getLoadingPrefix() + " " + this.getCurrentContentId());
            }
            this.loadingInfoOverlay.setVisibility(View.VISIBLE);

            if (this.loadingHandler == null) {
                this.loadingHandler = new Handler();
            }

            this.retryCounter.set(0L);
            this.loadingStartMs = System.currentTimeMillis();
            if (this.loadingRunnable == null) {
                this.loadingRunnable = new DelayedRunnable(this, 2);
            }

            this.loadingHandler.removeCallbacks(this.loadingRunnable);
            this.loadingHandler.post(this.loadingRunnable);
        }
    }

    /**
     * Shows or updates the no-connection dialog for network sources only; downloaded content and
     * URLs starting with file:, content: or / instead close a showing dialog. For network sources,
     * dismiss=true hands a showing dialog to DelayedRunnable code 3 after one second, while
     * dismiss=false pauses a playing player and opens the dialog if it is not up. The two known
     * messages switch between spinner and icon; other text leaves them as they were.
     */
    public final void showNetworkDialog(String message, boolean dismiss) {
        if (!"downloaded".equals(this.contentType)) {
            PlaybackSource source = this.sourceHolder;
            Uri mediaUri;
            String url;
            if (source != null && (mediaUri = source.mediaUri) != null) {
                url = String.valueOf(mediaUri);
            } else {
                url = this.currentUrl;
            }
            if (url == null || !url.startsWith("file:") && !url.startsWith("content:") && !url.startsWith("/")) {
                if (this.noWifiDialog != null) {
                    if (this.noWifiMessage != null && this.noWifiIcon != null && this.noWifiProgress != null) {
                        this.noWifiMessage.setText(message);
                        if (message.equals(this.connectingMessage)) {
                            this.noWifiIcon.setVisibility(View.GONE);
                            this.noWifiProgress.setVisibility(View.VISIBLE);
                        } else if (message.equals(this.noConnectionMessage)) {
                            this.noWifiProgress.setVisibility(View.GONE);
                            this.noWifiIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    this.noWifiDialog.setCanceledOnTouchOutside(false);
                    if (dismiss) {
                        if (this.noWifiDialog.isShowing()) {
                            new Handler().postDelayed(new DelayedRunnable(this, 3), 1000L);
                        }
                    } else if (!this.noWifiDialog.isShowing()) {
                        if (player != null && player.isPlaying()) {
                            this.dispatchPlayPause();
                        }
                        this.noWifiDialog.show();
                    }
                }
                return;
            }
        }
        if (this.noWifiDialog != null && this.noWifiDialog.isShowing()) {
            this.noWifiDialog.dismiss();
        }
    }

    /**
     * Ends the loading state and shows an error. The PlaybackErrorView is moved into the player's
     * overlay frame if it sits elsewhere, so it covers the video, then shown with DelayedAction
     * code 1; focus goes to the retry button when it is shown, else the primary button, so a
     * remote can act on it. Without that view the plain text overlay is used.
     */
    public final void showPlaybackError(String message) {
        if (this.loadingInfoOverlay != null) {
            this.loadingInfoOverlay.setVisibility(View.GONE);
        }
        if (this.loadingHandler != null && this.loadingRunnable != null) {
            this.loadingHandler.removeCallbacks(this.loadingRunnable);
        }
        if (this.initialLoadingSpinner != null) {
            this.initialLoadingSpinner.setVisibility(View.GONE);
        }

        PlaybackErrorView errorView = (PlaybackErrorView) this.findViewById(com.cymemex.player.R.id.playbackErrorView);
        if (errorView != null) {
            if (this.playbackErrorOverlay != null) {
                this.playbackErrorOverlay.setVisibility(View.GONE);
            }
            if (this.playerView != null) {
                ViewGroup frame = this.playerView.getOverlayFrameLayout();
                if (frame != null && errorView.getParent() != frame) {
                    try {
                        ViewGroup parent = (ViewGroup) errorView.getParent();
                        if (parent != null) parent.removeView(errorView);
                        frame.addView(errorView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            errorView.show(message, new DelayedAction(this, 1));
            View first = Boolean.TRUE.equals(errorView.showRetry)
                    ? errorView.retryButton
                    : errorView.primaryButton;
            if (first != null) {
                first.setFocusable(true);
                first.requestFocus();
            }
            return;
        }

        // Fallback to the plain text overlay
        if (this.playbackErrorText != null && message != null) {
            this.playbackErrorText.setText(message);
        }
        if (this.playbackErrorOverlay != null) {
            this.playbackErrorOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refills the popup's main menu with current values and binds its rows to ButtonClickListener
     * codes 9 to 13. Repeat shows the A-B state first, then repeat-one, else Off, and stays
     * untouched with no player. The buffer value prints whole seconds without a decimal before the
     * "s": 3000 as 3, 2500 as 2.5, and 0 or less as Auto.
     */
    public final void updateSettingsMenu() {
        if (this.settingsView == null) return;
        View mainMenu = this.settingsView.findViewById(com.cymemex.player.R.id.settings_main_menu);
        View subMenu = this.settingsView.findViewById(com.cymemex.player.R.id.settings_sub_menu);
        mainMenu.setVisibility(View.VISIBLE);
        subMenu.setVisibility(View.GONE);

        TextView speedVal = (TextView) this.settingsView.findViewById(com.cymemex.player.R.id.settings_speed_value);
        TextView audioVal = (TextView) this.settingsView.findViewById(com.cymemex.player.R.id.settings_audio_value);
        TextView textVal = (TextView) this.settingsView.findViewById(com.cymemex.player.R.id.settings_subtitle_value);
        TextView repeatVal = (TextView) this.settingsView.findViewById(com.cymemex.player.R.id.settings_repeat_value);
        TextView decoderVal = (TextView) this.settingsView.findViewById(com.cymemex.player.R.id.settings_decoder_value);

        float currentSpeed = player != null ? player.getPlaybackParameters().speed : playbackSpeed;
        speedVal.setText(currentSpeed == 1.0f ? getString(com.cymemex.player.R.string.player_settings_normal)
                : getString(com.cymemex.player.R.string.player_speed_suffix, String.valueOf(currentSpeed)));

        if (player != null) {
            String repeatStr;
            if (this.abLoopState == 1) {
                repeatStr = getString(com.cymemex.player.R.string.player_ab_loop_a_set);
            } else if (this.abLoopState == 2) {
                repeatStr = getString(com.cymemex.player.R.string.player_ab_loop);
            } else if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
                repeatStr = getString(com.cymemex.player.R.string.player_repeat_one);
            } else {
                repeatStr = getString(com.cymemex.player.R.string.player_settings_off);
            }
            repeatVal.setText(repeatStr);
        }

        audioVal.setText(getTrackSummary(C.TRACK_TYPE_AUDIO));
        textVal.setText(getTrackSummary(C.TRACK_TYPE_TEXT));

        String pref = PlayerSettings.getInstance(this).getSecondaryDecoder();
        String decoderText;
        if ("hardware".equalsIgnoreCase(pref)) {
            decoderText = getString(com.cymemex.player.R.string.player_decoder_hw);
        } else if ("software".equalsIgnoreCase(pref)) {
            decoderText = getString(com.cymemex.player.R.string.player_decoder_sw);
        } else {
            decoderText = getString(com.cymemex.player.R.string.player_settings_auto);
        }
        decoderVal.setText(decoderText);

        TextView decoderLabel = (TextView) this.settingsView.findViewById(com.cymemex.player.R.id.settings_decoder_label);
        if (decoderLabel != null) {
            decoderLabel.setText(getString(com.cymemex.player.R.string.player_decoder_label));
        }

        this.settingsView.findViewById(com.cymemex.player.R.id.settings_item_speed).setOnClickListener(new ButtonClickListener(this, 9));
        this.settingsView.findViewById(com.cymemex.player.R.id.settings_item_audio).setOnClickListener(new ButtonClickListener(this, 10));
        this.settingsView.findViewById(com.cymemex.player.R.id.settings_item_subtitle).setOnClickListener(new ButtonClickListener(this, 11));
        this.settingsView.findViewById(com.cymemex.player.R.id.settings_item_repeat).setOnClickListener(new ButtonClickListener(this, 12));
        this.settingsView.findViewById(com.cymemex.player.R.id.settings_item_decoder).setOnClickListener(new ButtonClickListener(this, 13));

        View bufferRow = this.settingsView.findViewById(com.cymemex.player.R.id.settings_item_buffer);
        TextView bufferVal = (TextView) this.settingsView.findViewById(com.cymemex.player.R.id.settings_buffer_value);
        if (bufferRow != null) {
            // The buffer row is hidden from the menu
            bufferRow.setVisibility(View.GONE);
            bufferRow.setOnClickListener(new ButtonClickListener(this, 14));
        }
        if (bufferVal != null) {
            int bms = PlayerSettings.getInstance(this).prefs.getInt("vodBufferMs", 0);
            bufferVal.setText(bms <= 0 ? getString(com.cymemex.player.R.string.player_settings_auto)
                    : AppUtils.concat(new StringBuilder(), bms % 1000 == 0 ? String.valueOf(bms / 1000) : String.valueOf(bms / 1000.0F),
                    "s"));
        }
    }

    /**
     * Toggles the settings popup: a showing popup is dismissed; otherwise a fresh view is
     * inflated, filled by updateSettingsMenu, measured and shown above the anchor. The popup is
     * focusable, so it takes key and outside-touch events while open.
     */
    public final void showSettingsPopup(View anchor) {
        if (this.settingsPopup != null && this.settingsPopup.isShowing()) {
            this.settingsPopup.dismiss();
            return;
        }

        this.settingsAnchor = anchor;
        this.settingsView = LayoutInflater.from(this).inflate(com.cymemex.player.R.layout.player_settings_popup, null);

        this.settingsPopup = new PopupWindow(this.settingsView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        this.settingsPopup.setElevation(8f);
        this.settingsPopup.setAnimationStyle(android.R.style.Animation_Dialog);

        updateSettingsMenu();

        this.settingsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = this.settingsView.getMeasuredHeight();
        this.settingsPopup.showAsDropDown(anchor, 0, -(anchor.getHeight() + height));
    }

    /**
     * Replaces the main menu with a sub menu of the given items, one row each, with a check mark
     * at selectedIndex and none when it matches no row. Each row passes its index and the listener
     * to ItemClickListener, the header goes back through ButtonClickListener code 15, and the
     * popup is re-placed because its height changed.
     */
    public final void showSubMenu(String title, String[] items, int selectedIndex, SubMenuItemListener listener) {
        if (this.settingsView == null) return;
        View mainMenu = this.settingsView.findViewById(com.cymemex.player.R.id.settings_main_menu);
        View subMenu = this.settingsView.findViewById(com.cymemex.player.R.id.settings_sub_menu);
        LinearLayout subItems = (LinearLayout) this.settingsView.findViewById(com.cymemex.player.R.id.settings_sub_items);
        TextView subTitle = (TextView) this.settingsView.findViewById(com.cymemex.player.R.id.settings_sub_title);

        mainMenu.setVisibility(View.GONE);
        subMenu.setVisibility(View.VISIBLE);
        subTitle.setText(title);
        subItems.removeAllViews();

        this.settingsView.findViewById(com.cymemex.player.R.id.settings_sub_header).setOnClickListener(new ButtonClickListener(this, 15));

        for (int i = 0; i < items.length; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(dpToPx(16), dpToPx(2), dpToPx(16), dpToPx(2));
            row.setMinimumHeight(dpToPx(42));
            row.setClickable(true);
            row.setFocusable(true);
            row.setBackgroundResource(android.R.drawable.list_selector_background);

            TextView checkMark = new TextView(this);
            checkMark.setTextColor(-1);
            checkMark.setTextSize(16);
            checkMark.setWidth(dpToPx(24));
            checkMark.setText(i == selectedIndex ? "✓" : "");
            row.addView(checkMark);

            TextView label = new TextView(this);
            label.setText(items[i]);
            label.setTextColor(-1);
            label.setTextSize(14);
            label.setPadding(dpToPx(8), 0, 0, 0);
            row.addView(label);

            row.setOnClickListener(new ItemClickListener(this, listener, i, 1));
            subItems.addView(row);
        }

        repositionSettingsPopup();
    }

    /**
     * Runs progressRunnable 200 ms from now on the main looper; removing it first keeps at most
     * one copy queued.
     */
    public final void scheduleProgressRefresh() {
        if (this.progressHandler == null) {
            this.progressHandler = new Handler(Looper.getMainLooper());
        }
        this.progressHandler.removeCallbacks(this.progressRunnable);
        this.progressHandler.postDelayed(this.progressRunnable, 200L);
    }

    /**
     * Colors the played part and scrubber yellow while resuming from a saved position and light
     * blue otherwise; only a DefaultTimeBar is recolored, and errors are ignored.
     */
    public final void setTimeBarColor(boolean resuming) {
        try {
            if (this.timeBar instanceof DefaultTimeBar) {
                DefaultTimeBar tb = (DefaultTimeBar) this.timeBar;
                int color = ColorUtils.getColor(
                        this,
                        resuming ? com.cymemex.player.R.color.resume_loading_yellow : com.cymemex.player.R.color.light_blue);
                tb.setPlayedColor(color);
                tb.setScrubberColor(color);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles pickers: code 1 picks the media, 2 a subtitle, 10 a folder tree that scopes subtitle
     * lookup. With a success result while playback was requested, the player is released first and
     * started again at the end, so the new choice takes effect. A pending rotation reset is
     * applied before anything else.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (this.needsRotationReset) {
                Settings.System.putInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                this.needsRotationReset = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode == RESULT_OK && this.resumeRequested) {
            this.releasePlayer();
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                boolean exists = false;

                // Prunes persisted read grants: the scope tree and the newly picked uri are kept,
                // every other one is released, and the pick is taken only if not already held.
                for (UriPermission up : cr.getPersistedUriPermissions()) {
                    if (up.getUri().equals(this.sourceHolder.scopeUri)) {
                        continue;
                    }
                    if (up.getUri().equals(uri)) {
                        exists = true;
                        continue;
                    }
                    try {
                        cr.releasePersistableUriPermission(up.getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                if (!exists) {
                    try {
                        cr.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                this.sourceHolder.setMedia(this, uri, data.getType());
                this.findSubtitle();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                try {
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                DocumentUriUtils.prepare(this);
                Uri resolvedUri = DocumentUriUtils.resolveUri(this, uri);
                this.sourceHolder.setSubtitleUri(resolvedUri);
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                try {
                    this.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PlaybackSource source = this.sourceHolder;
                    // The tree uri is stored on the source and in preferences, and the scope
                    // prompt is switched off in both before subtitles are searched in it.
                    source.scopeUri = uri;
                    SharedPreferences.Editor editor = source.prefs.edit();
                    if (uri == null) {
                        editor.remove("scopeUri");
                    } else {
                        editor.putString("scopeUri", uri.toString());
                    }
                    editor.commit();
                    PlaybackSource scopeSource = this.sourceHolder;
                    scopeSource.askScope = false;
                    SharedPreferences.Editor editor2 = scopeSource.prefs.edit();
                    editor2.putBoolean("askScope", false);
                    editor2.commit();
                    this.findSubtitle();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK && this.resumeRequested) {
            this.startPlayback();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In picture-in-picture the subtitle size set on entering is kept; otherwise size and side
        // margins are recalculated for the new orientation.
        if (!this.isPipSupported() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !this.isInPictureInPictureMode()) {
            this.updateSubtitleSize(newConfig.orientation);
            if (player != null) {
                this.updateSubtitleMargins(player.getVideoFormat());
            }
        }
    }

    /**
     * Sets up a full-screen, screen-on window, picks the layout, finds the overlay views, then
     * runs loadIntentExtras; the no-connection dialog, receivers and network callback come after
     * it. They are created even when loadIntentExtras finished the activity, and onDestroy
     * unregisters the receivers and callback.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Created before anything else because loadIntentExtras sets its media.
        this.sourceHolder = new PlaybackSource(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        int sdk = Build.VERSION.SDK_INT;

        // One specific device model on API 28 gets the texture-view layout; every other device
        // uses the standard layout.
        if (sdk == Build.VERSION_CODES.P
                && Build.MANUFACTURER.toLowerCase().equals("xiaomi")
                && Build.DEVICE.toLowerCase().equals("oneday")) {
            this.setContentView(com.cymemex.player.R.layout.activity_player_texturview);
        } else {
            this.setContentView(com.cymemex.player.R.layout.activity_players);
        }
        this.initialLoadingSpinner = (ProgressBar) this.findViewById(com.cymemex.player.R.id.initialLoadingSpinner);
        this.playbackErrorOverlay = this.findViewById(com.cymemex.player.R.id.playbackErrorOverlay);
        this.surfaceView = (SurfaceView) this.findViewById(com.cymemex.player.R.id.vlc_surface);
        this.playbackErrorText = (TextView) this.findViewById(com.cymemex.player.R.id.tv_playback_error);
        PositionStore.getInstance().init(getApplicationContext());

        this.noConnectionMessage = this.getString(com.cymemex.player.R.string.check_connection);

        AppSettings appSettings = AppSettings.getInstance(this);
        this.isConnectionCheckEnabled = appSettings.isConnectionCheckEnabled();
        this.serverAddresses = appSettings.getServerAddresses();

        this.connectingMessage = this.getString(com.cymemex.player.R.string.connecting);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        IntentFilter closeFilter = new IntentFilter("closeNoInternetActivity");
        NetworkReceiver receiver = this.closeReceiver;
        // From API 33 registration goes through ReceiverCompat; older versions use the plain call.
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(this, receiver, closeFilter);
        } else {
            this.registerReceiver(receiver, closeFilter);
        }
        this.loadIntentExtras();

        this.noWifiDialog = new Dialog(this, com.cymemex.player.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        this.noWifiDialog.setContentView(com.cymemex.player.R.layout.no_wifi_dialog);
        // The dialog covers 95% of the screen each way, e.g. 1824 x 1026 on a 1920 x 1080 display.
        final int fixedWidth = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.95);
        final int fixedHeight = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.95);
        this.noWifiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.noWifiDialog.getWindow().setLayout(fixedWidth, fixedHeight);
        this.noWifiDialog.setCancelable(false);
        this.noWifiDialog.setOnKeyListener(new NoNetworkDialogKeyListener(this, 1));
        this.noWifiMessage = (TextView) this.noWifiDialog.findViewById(com.cymemex.player.R.id.txtMessage);
        this.noWifiIcon = (ImageView) this.noWifiDialog.findViewById(com.cymemex.player.R.id.icon);
        this.noWifiProgress = (ProgressBar) this.noWifiDialog.findViewById(com.cymemex.player.R.id.progressBar);

        NetworkReceiver networkReceiver = this.networkStateReceiver;
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerSystemReceiver(
                    this,
                    networkReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            );
        } else {
            this.registerReceiver(
                    networkReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            );
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkCallback = new NetworkWatcher(3, this);
        // Default-network changes reach NetworkWatcher in addition to the broadcast receiver.
        connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
        // Null when loadIntentExtras finished early (no "type"/"LiveCheck" extras).
        if (this.backButton != null) this.backButton.setOnClickListener(new IndexedClickListener(this, 4));
    }

    /**
     * Cancels retries and the loading updater, resets the static speed and stream memory for the
     * next instance, and unregisters both receivers and the network callback.
     */
    @Override
    public final void onDestroy() {
        this.retryHandler.removeCallbacksAndMessages(null);
        playbackSpeed = 1.0F;
        lastStreamUrl = null;
        lastRendererIndex = -1;
        if (this.loadingHandler != null && this.loadingRunnable != null) {
            this.loadingHandler.removeCallbacks(this.loadingRunnable);
        }

        this.unregisterReceiver(this.networkStateReceiver);
        this.unregisterReceiver(this.closeReceiver);
        if (this.networkCallback != null) {
            ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(this.networkCallback);
            this.networkCallback = null;
        }

        super.onDestroy();
    }

    /**
     * Player keys: confirm keys toggle play and pause; page, channel and media skip keys move
     * between episodes and return true even when nothing moves; D-pad left and right and L2/R2
     * seek 30 s exactly; volume keys go to PlayerUtils.adjustVolume with a first-press flag. Any
     * other key shows the controller unless seeking is locked. Media play/pause keys fall through
     * to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (AppState.isTv && isControllerLocked) {
                    if (player != null && player.isPlaying()) {
                        this.playerView.hideController();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (player != null && !isSeekLocked) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                this.playNextEpisode();
                return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                this.playPreviousEpisode();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_BUTTON_L2:
                if (!isSeekLocked && player != null) {
                    CustomStyledPlayerView view = this.playerView;
                    view.removeCallbacks(view.hideMessageRunnable);
                    // At 20 s a rewind targets -10 s and is clamped to 0; the hide-message
                    // callback was removed first, so the time label stays up while the key is
                    // held.
                    long rewindTarget = player.getCurrentPosition() - 30_000L;
                    if (rewindTarget < 0L) rewindTarget = 0L;
                    player.setSeekParameters(SeekParameters.DEFAULT);
                    player.seekTo(rewindTarget);
                    this.playerView.setCustomErrorMessage(PlayerUtils.formatTime(rewindTarget));
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_BUTTON_R2:
                if (!isSeekLocked && player != null) {
                    CustomStyledPlayerView view = this.playerView;
                    view.removeCallbacks(view.hideMessageRunnable);
                    long forwardTarget = player.getCurrentPosition() + 30_000L;
                    long duration = player.getDuration();
                    // A forward seek stops at the duration when it is known.
                    if (duration != C.TIME_UNSET && forwardTarget > duration) {
                        forwardTarget = duration;
                    }
                    player.setSeekParameters(SeekParameters.DEFAULT);
                    player.seekTo(forwardTarget);
                    this.playerView.setCustomErrorMessage(PlayerUtils.formatTime(forwardTarget));
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                CustomStyledPlayerView view = this.playerView;
                view.removeCallbacks(view.hideMessageRunnable);
                PlayerUtils.adjustVolume(this.audioManager, this.playerView, keyCode == KeyEvent.KEYCODE_VOLUME_UP, event.getRepeatCount() == 0);
                return true;
            }
            default:
                if (!isSeekLocked) {
                    this.playerView.showController();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After a seek or volume key is released the message label hides 800 ms later; volume key-ups
     * are consumed.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.playerView.postDelayed(this.playerView.hideMessageRunnable, 800L);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.playerView.postDelayed(this.playerView.hideMessageRunnable, 800L);
                return true;
            case KeyEvent.KEYCODE_BUTTON_L2:
            case KeyEvent.KEYCODE_BUTTON_R2:
                this.playerView.postDelayed(this.playerView.hideMessageRunnable, 800L);
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A VIEW intent with data replaces the current media while the activity runs and starts it at
     * once; startPlayback drops the old player.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            this.sourceHolder.setMedia(this, intent.getData(), intent.getType());
            this.findSubtitle();
            shouldRequestFocus = true;
            this.startPlayback();
        }
    }

    /**
     * Entering picture-in-picture hides the controller, doubles the subtitle fraction to 0.1066,
     * sets the view scale to 1 and listens for "media_control" broadcasts from the window's
     * actions. Leaving restores subtitle size and, in zoom mode, the saved scale, drops that
     * receiver, and brings back immersive mode while playing or the controller while paused.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            this.playerView.hideController();
            SubtitleView subtitleView = this.playerView.getSubtitleView();
            if (subtitleView != null) {
                subtitleView.setFractionalTextSize(0.1066f);
            }
            this.playerView.setScale(1.0f);

            NetworkReceiver receiver = new NetworkReceiver(this, 0);
            this.pipReceiver = receiver;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.registerMediaReceiver(this, receiver, new IntentFilter("media_control"));
            } else {
                this.registerReceiver(receiver, new IntentFilter("media_control"));
            }
        } else {
            this.updateSubtitleSize(this.getResources().getConfiguration().orientation);
            PlaybackSource source = this.sourceHolder;
            // The stored scale is restored only in zoom mode.
            if (source.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                this.playerView.setScale(source.scale);
            }

            if (this.pipReceiver != null) {
                this.unregisterReceiver(this.pipReceiver);
                this.pipReceiver = null;
            }

            this.playerView.setControllerAutoShow(true);
            if (player != null) {
                if (player.isPlaying()) {
                    this.playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    this.playerView.showController();
                }
            }
        }
    }

    /**
     * The VPN service's suppressToast flag is raised while this screen is resumed and lowered
     * again in onStop.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ServiceRegistry.getInstance(this);
        OpenVPNService.suppressToast = true;
    }

    /**
     * Each time the activity becomes visible, playback is requested and the player rebuilt; onStop
     * releases it, so returning to the app always builds a new player.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.resumeRequested = true;
        this.applyCaptionStyle();
        this.startPlayback();
    }

    /**
     * Clears the resume request and releases the player, saving its state.
     */
    @Override
    public final void onStop() {
        ServiceRegistry.getInstance(this);
        OpenVPNService.suppressToast = false;
        super.onStop();
        this.resumeRequested = false;
        this.releasePlayer();
    }

    /**
     * Enters picture-in-picture when the user leaves the app if the saved autoPip option is on and
     * a player is playing on a supported device; otherwise default handling.
     */
    @Override
    public final void onUserLeaveHint() {
        PlaybackSource source = this.sourceHolder;
        if (source != null && source.autoPip) {
            if (player != null && player.isPlaying() && this.isPipSupported()) {
                this.enterPipMode();
                return;
            }
        }
        super.onUserLeaveHint();
    }

    /**
     * Positive offsets use their own string, separate from zero and negative ones; the int cast is
     * exact since the offset stays within plus or minus 5000.
     */
    public final void setAudioSyncText(TextView tv, long ms) {
        if (ms > 0) {
            tv.setText(this.getString(com.cymemex.player.R.string.player_audio_sync_positive, (int) ms));
        } else {
            tv.setText(this.getString(com.cymemex.player.R.string.player_audio_sync_value, (int) ms));
        }
    }

    /**
     * Shows or hides whichever loading indicator the style uses; hiding also stops the overlay
     * updater and gives focus to play/pause once per new item.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            if (this.isDetailedLoading) {
                this.showLoadingOverlay();
            } else {
                this.loadingBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.isDetailedLoading) {
                if (this.loadingInfoOverlay != null) {
                    this.loadingInfoOverlay.setVisibility(View.GONE);
                }
                if (this.loadingHandler != null && this.loadingRunnable != null) {
                    this.loadingHandler.removeCallbacks(this.loadingRunnable);
                }
            } else {
                this.loadingBar.setVisibility(View.GONE);
            }
            if (shouldRequestFocus) {
                shouldRequestFocus = false;
                this.playPauseButton.requestFocus();
            }
        }
    }

    /**
     * Moves the audio offset by deltaMs, clamped to plus or minus 5000 ms, pushes it to the holder
     * in microseconds and updates the panel. The seek bar position is offset / 50 + 100, bounded
     * to 0..200, so -250 ms shows 95 and +5000 ms shows 200. The panel's auto-hide restarts.
     */
    public final void adjustAudioSync(long deltaMs) {
        this.audioSyncMs = Math.max(-AUDIO_SYNC_MAX_MS,
                Math.min(AUDIO_SYNC_MAX_MS, this.audioSyncMs + deltaMs));

        if (this.audioSyncHolder != null) {
            this.audioSyncHolder.offsetUs = this.audioSyncMs * 1000L;
        }

        if (this.audioSyncView != null) {
            SeekBar sb = (SeekBar) this.audioSyncView.findViewById(com.cymemex.player.R.id.audio_sync_seekbar);
            TextView valView = (TextView) this.audioSyncView.findViewById(com.cymemex.player.R.id.audio_sync_value);

            int progress = (int) ((this.audioSyncMs / AUDIO_SYNC_STEP_MS) + (AUDIO_SYNC_MAX_MS / AUDIO_SYNC_STEP_MS));
            sb.setProgress(Math.max(0, Math.min(2 * (int) (AUDIO_SYNC_MAX_MS / AUDIO_SYNC_STEP_MS), progress)));

            setAudioSyncText(valView, this.audioSyncMs);
        }

        scheduleAudioSyncHide();
    }

    /**
     * Replaces the picture-in-picture actions with one button that broadcasts "media_control"
     * carrying the given control_type. requestCode keeps this PendingIntent apart from ones made
     * with other codes, and it is immutable since newer platforms require a mutability flag. Valid
     * only once pipParamsBuilder exists.
     */
    public final void updatePipActions(int icon, int titleRes, int controlType, int requestCode) {
        ArrayList actions = new ArrayList();
        PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode,
                new Intent("media_control").putExtra("control_type", controlType), PendingIntent.FLAG_IMMUTABLE);
        Icon iconResource = Icon.createWithResource(this, icon);
        String title = getString(titleRes);
        actions.add(PipActions.newRemoteAction(iconResource, title, title, broadcast));
        PipActions.setActions((PictureInPictureParams.Builder) this.pipParamsBuilder, actions);
        setPictureInPictureParams(((PictureInPictureParams.Builder) this.pipParamsBuilder).build());
    }

    /**
     * Builds or reuses the player and starts the current item. A new player comes from
     * ExoPlayerHolder with its track selector and audio offset hook, and a saved audio offset is
     * loaded for the item. For remote sources it builds a media source, picks the resume position,
     * prefills the time bar, looks for a sibling document and wires the seek-amount buttons;
     * otherwise it only shows the controller. It ends by playing, attaching the listener and
     * scheduling the 5-second playback check.
     */
    public final void setupExoPlayer() {
        if (this.isFinishing()) return;

        // Only a missing player is built anew; an existing one keeps its decoder, track selector
        // and audio offset.
        if (player == null) {
            this.decoderPreference = PlayerSettings.getInstance(this).getSecondaryDecoder();
            // FocusHelper mode 3 is used for series and 2 for everything else.
            FocusHelper.configure(this, "series".equals(this.contentType) ? 3 : 2);
            ExoPlayerHolder holder = new ExoPlayerHolder(this);
            this.playerHolder = holder;
            player = holder.player;
            this.audioSyncHolder = holder.audioSyncOffset;
            this.trackSelector = holder.trackSelector;
            holder.eventListener = this.playbackListener;

            int currentStreamId = this.getCurrentStreamId();
            if (currentStreamId != -1 && this.audioSyncHolder != null) {
                this.audioSyncMs = AudioSyncStore.getInstance().get(currentStreamId, this.getContentType());
                this.audioSyncHolder.offsetUs = this.audioSyncMs * 1000L;
            }
        }

        this.playerView.setPlayer(player);

        // A new media session is created on every call. releasePlayer or startPlayback releases the
        // previous one.
        this.mediaSession = new MediaSessionCompat(this, getString(com.cymemex.player.R.string.app_name), null, null);
        MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(this.mediaSession);
        mediaSessionConnector.setPlayer(player);
        mediaSessionConnector.setMediaButtonEventHandler(new MediaCallbacks(this, 0));
        mediaSessionConnector.setMediaMetadataProvider(new MediaCallbacks(this, 1));

        // A timeout of -1 keeps the controller up until something later changes it, such as
        // saveProgressAndHide or updateControllerTimeout.
        this.playerView.setControllerShowTimeoutMs(-1);
        isControlsHidden = false;

        if (isRemoteSource) {
            this.playerView.setResizeMode(this.sourceHolder.resizeMode);
            PlaybackSource source = this.sourceHolder;
            // Scale is restored only in zoom mode; other modes reset it to 1.
            if (source.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                this.playerView.setScale(source.scale);
            } else {
                this.playerView.setScale(1.0f);
            }
            MediaRequest request = new MediaRequest();
            request.url = this.sourceHolder.mediaUri.toString();
            SharedPreferences settings = PlayerSettings.getInstance(this).prefs;
            String ct = "";
            request.userAgent = settings.getString("userAgent", "");
            request.useBrowserUserAgent = this.useBrowserUserAgent;
            request.format = this.streamFormat;
            request.startPositionMs = 0L;
            // Decoder mode: 3 when software is forced or preferred, 2 for hardware, 1 otherwise.
            if (!this.forceSoftwareDecoder && !"software".equalsIgnoreCase(this.decoderPreference)) {
                if ("hardware".equalsIgnoreCase(this.decoderPreference)) {
                    request.decoderMode = 2;
                } else {
                    request.decoderMode = 1;
                }
            } else {
                request.decoderMode = 3;
            }

            Uri subtitleUri = this.sourceHolder.subtitleUri;
            // A subtitle goes into the request only when its uri is available; the file label is
            // fetched only when no language can be read from the uri.
            if (subtitleUri != null && PlayerUtils.isUriAvailable(this, subtitleUri)) {
                request.subtitleUrl = this.sourceHolder.subtitleUri.toString();
                request.subtitleMimeType = DocumentUriUtils.getMimeType(this.sourceHolder.subtitleUri);
                if ((request.subtitleLanguage = DocumentUriUtils.getLanguage(this.sourceHolder.subtitleUri)) == null) {
                    request.subtitleLabel = PlayerUtils.getFileLabel(this, this.sourceHolder.subtitleUri);
                }
            }

            ExoPlayerHolder holder = this.playerHolder;
            if (request.url != null) {
                int decoderMode = request.decoderMode;
                // Mode 0 in the request is treated as 1.
                holder.decoderMode = decoderMode == 0 ? 1 : decoderMode;
                String userAgent = request.userAgent;
                // A blank saved user agent falls back to the library default built from the app
                // name; the browser option then overrides either.
                if (userAgent == null || userAgent.trim().isEmpty()) {
                    Context context = holder.context;
                    userAgent = Util.getUserAgent(context, context.getString(com.cymemex.player.R.string.app_name));
                }
                if (request.useBrowserUserAgent) {
                    userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
                }
                // Keep-alive and Accept are defaults; request headers added afterwards replace
                // them key by key.
                HashMap headers = new HashMap<>();
                headers.put("Connection", "keep-alive");
                headers.put("Accept", "*/*");
                HashMap extraHeaders = request.headers;
                if (extraHeaders != null) {
                    headers.putAll(extraHeaders);
                }
                // 15 s to connect, 30 s per read, and redirects may switch between http and https.
                DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                        .setConnectTimeoutMs(15000).setReadTimeoutMs(30000).setAllowCrossProtocolRedirects(true)
                        .setDefaultRequestProperties(headers);
                DefaultDataSourceFactory defaultFactory = new DefaultDataSourceFactory(holder.context, httpFactory);
                DataSource.Factory dataSourceFactory = defaultFactory;
                // The caching wrapper is used only when the holder has an event listener.
                if (holder.eventListener != null) {
                    dataSourceFactory = new CachingDataSourceFactory(holder, defaultFactory);
                }
                DefaultLoadErrorHandlingPolicy policy = new DefaultLoadErrorHandlingPolicy();
                Uri uri = Uri.parse(request.url);
                String format = request.format;
                // Format matching ignores case and outer spaces. "dash" and "m3u8" choose adaptive
                // sources, "mp4" and "embed" progressive; any other value, including the empty one
                // from URL downloads, is guessed from the last path segment, or the whole URL if
                // there is none, so ".../index.m3u8" becomes HLS and ".../a.mpd" DASH.
                String normalizedFormat = format != null ? format.trim().toLowerCase(Locale.US) : null;
                BaseMediaSource mediaSource;
                if ("dash".equals(normalizedFormat)) {
                    mediaSource = new DashMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(policy)
                            .createMediaSource(uri);
                } else if ("m3u8".equals(normalizedFormat)) {
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(policy)
                            .createMediaSource(uri);
                } else {
                    DefaultExtractorsFactory extractorsFactory = holder.extractorsFactory;
                    if (!"mp4".equals(normalizedFormat) && !"embed".equals(normalizedFormat)) {
                        // Guess the container from the URL
                        String lastPathSegment = uri.getLastPathSegment();
                        String path = (lastPathSegment == null ? uri.toString() : lastPathSegment).toLowerCase(Locale.US);
                        if (path.contains(".m3u8")) {
                            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(policy)
                                    .createMediaSource(uri);
                        } else if (path.contains(".mpd")) {
                            mediaSource = new DashMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(policy)
                                    .createMediaSource(uri);
                        } else {
                            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory)
                                    .setLoadErrorHandlingPolicy(policy).createMediaSource(uri);
                        }
                    } else {
                        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory)
                                .setLoadErrorHandlingPolicy(policy).createMediaSource(uri);
                    }
                }
                String subtitleUrl = request.subtitleUrl;
                // A side-loaded subtitle is merged in as a separate single-sample source, so its
                // text track sits next to the media's own tracks.
                if (subtitleUrl != null && !subtitleUrl.trim().isEmpty()) {
                    MediaItem.Subtitle subtitle = new MediaItem.Subtitle(Uri.parse(request.subtitleUrl), request.subtitleMimeType,
                            request.subtitleLanguage, 1, 128, request.subtitleLabel);
                    SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(subtitle, C.TIME_UNSET);
                    mediaSource = new MergingMediaSource(new MediaSource[]{mediaSource, subtitleSource});
                }
                holder.player.setMediaSource(mediaSource);
                holder.player.prepare();
                // The request's start position is always 0 here, so this seek does not run; the
                // resume seek comes later.
                long startPositionMs = request.startPositionMs;
                if (startPositionMs > 0L) {
                    holder.player.seekTo(startPositionMs);
                }
            }

            // Each setup binds a new audio session id: the previous enhancer is released, a new
            // one attaches to the session the player is given, and a failure leaves
            // loudnessEnhancer null.
            AudioEffect effect = loudnessEnhancer;
            if (effect != null) {
                effect.release();
            }
            try {
                int audioSessionId = C.generateAudioSessionIdV21(this);
                loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
                player.setAudioSessionId(audioSessionId);
            } catch (RuntimeException e) {
                e.printStackTrace();
                loudnessEnhancer = null;
            }

            this.isPlaybackPrepared = true;
            this.isFirstFrame = true;
            this.hideErrorOverlay();
            this.setLoadingVisible(true);

            PlaybackSource urlSource = this.sourceHolder;
            String playerUrlToCheck = (urlSource != null && urlSource.mediaUri != null)
                    ? urlSource.mediaUri.toString()
                    : "";

            // Runs once per activity: if the intent asks to start from the beginning, the first
            // URL set up is remembered and every later setup of that exact URL skips resume; an
            // episode change gives a new URL and resumes normally.
            if (!this.startPositionApplied) {
                this.startPositionApplied = true;
                if (this.getIntent() != null && this.getIntent().getBooleanExtra("startFromBeginning", false)) {
                    this.startFromUrl = playerUrlToCheck;
                }
            }

            boolean shouldSkipResume = this.startFromUrl != null && this.startFromUrl.equals(playerUrlToCheck);

            // First source of a resume position: sourceHolder's remembered positions by uri. A
            // content uri without an entry is matched by file name against stored content uris,
            // newest first, since the map keeps insertion order and the loop walks it backwards.
            long playerStoredPosMs = 0L;
            PlaybackSource positionSource = this.sourceHolder;
            if (positionSource != null) {
                Object storedPosObj = positionSource.positions.get(positionSource.mediaUri.toString());
                if (storedPosObj != null) {
                    playerStoredPosMs = (Long) storedPosObj;
                } else if ("content".equals(positionSource.mediaUri.getScheme())) {
                    // Match a content uri by file name
                    String fileName = DocumentUriUtils.getFileName(positionSource.mediaUri);
                    if (fileName != null && fileName.length() >= 1) {
                        Object[] keys = positionSource.positions.keySet().toArray();
                        for (int i = keys.length; i > 0; i--) {
                            String key = (String) keys[i - 1];
                            Uri keyUri = Uri.parse(key);
                            if ("content".equals(keyUri.getScheme()) && fileName.equals(DocumentUriUtils.getFileName(keyUri))) {
                                playerStoredPosMs = (Long) positionSource.positions.get(key);
                                break;
                            }
                        }
                    }
                }
            }

            // Second source: PositionStore, by the "id" extra for movies and episode id for
            // series; used only when the first gave nothing.
            long storedPosMs;
            try {
                String type = this.contentType;
                if (type != null) {
                    ct = type;
                }
                if (ct.equals("movie") || ct.equals("latestMovie")) {
                    int id = this.getIntent().getIntExtra("id", -1);
                    storedPosMs = id != -1 ? PositionStore.getInstance().getPosition(id, "movie") : 0L;
                } else if (ct.equals("series") && episodes != null && this.currentIndex >= 0 && this.currentIndex < episodes.size()) {
                    int id = ((EpisodeGetterSetter) episodes.get(this.currentIndex)).getEpisodeID();
                    storedPosMs = PositionStore.getInstance().getPosition(id, "series");
                } else {
                    storedPosMs = 0L;
                }
            } catch (Exception e) {
                storedPosMs = 0L;
            }

            long totalDurationMs = getSavedPositionMs();
            long startingPositionMs;
            // A remembered player position goes through PositionStore.resolveResumePosition with
            // the stored duration; otherwise the PositionStore position is used, never below 0.
            if (shouldSkipResume) {
                startingPositionMs = 0L;
            } else {
                startingPositionMs = playerStoredPosMs > 0L
                        ? PositionStore.resolveResumePosition(playerStoredPosMs, totalDurationMs)
                        : Math.max(0L, storedPosMs);
            }

            this.isStarted = true;
            // Resuming means a positive start on a movie, latest movie or episode; only then is
            // the time bar yellow and the controller shown at once.
            boolean resuming = startingPositionMs > 0L
                    && ("movie".equals(this.contentType) || "latestMovie".equals(this.contentType) || "series".equals(this.contentType));
            this.isLoadingOverlayShown = resuming;

            this.setTimeBarColor(resuming);
            if (this.isLoadingOverlayShown && this.playerView != null) {
                this.playerView.showController();
            }

            // Seeks even to 0, overriding any earlier start position from the request. Live is left
            // at the live edge, since position 0 is the start of its DVR window.
            if (!this.isLiveFlag) player.seekTo(startingPositionMs);

            // Before the player knows the duration, the time bar and duration label are filled
            // from the stored duration and start position, and previewRunnable follows in 200 ms;
            // nothing is prefilled when no duration is stored.
            if (this.isLoadingOverlayShown) {
                long duration = getSavedPositionMs();
                Handler handler = this.mainHandler;
                DelayedRunnable runnable = this.previewRunnable;
                handler.removeCallbacks(runnable);
                if (duration > 0L && this.timeBar instanceof DefaultTimeBar) {
                    this.previewDurationMs = duration;
                    this.previewState = 0;
                    DefaultTimeBar defaultTimeBar = (DefaultTimeBar) this.timeBar;
                    defaultTimeBar.setDuration(duration);
                    defaultTimeBar.setPosition(startingPositionMs);
                    defaultTimeBar.setBufferedPosition(startingPositionMs);
                    if (this.durationView != null) {
                        this.durationView.setText(PlayerUtils.formatTime(duration));
                    }
                    handler.postDelayed(runnable, 200L);
                }
            }

            this.titleView.setVisibility(View.VISIBLE);
            if (this.pipButton != null) {
                PlayerUtils.setButtonEnabled(this, this.pipButton, true);
            }
            PlayerUtils.setButtonEnabled(this, this.aspectRatioButton, true);
            this.playerView.setDoubleTapEnabled(true);

            // Finds a sibling document of the media the same way findSubtitle locates the media
            // itself, and keeps its uri in externalStorageUri, or null.
            PlaybackSource treeSource = this.sourceHolder;
            Uri treeUri = treeSource.scopeUri;
            Uri foundUri = null;
            if (treeUri != null || isTvBox) {
                DocumentFileWrapper documentFile;
                File file;
                if (!isTvBox && treeUri != null) {
                    if ("com.android.externalstorage.documents".equals(treeSource.mediaUri.getHost())) {
                        documentFile = DocumentUriUtils.findExternalDocument(this, this.sourceHolder.scopeUri, this.sourceHolder.mediaUri);
                        file = null;
                    } else {
                        UriDocumentSource tree = DocumentFileWrapper.fromTreeUri(this, this.sourceHolder.scopeUri);
                        UriDocumentSource media = new UriDocumentSource(null);
                        media.context = this;
                        media.uri = this.sourceHolder.mediaUri;
                        documentFile = DocumentUriUtils.findDocument(tree, media);
                        file = null;
                    }
                } else if (isTvBox) {
                    file = new File(this.sourceHolder.mediaUri.getSchemeSpecificPart());
                    documentFile = DocumentFileWrapper.fromFile(file);
                } else {
                    documentFile = null;
                    file = null;
                }
                if (documentFile != null) {
                    DocumentFileWrapper sibling = !isTvBox
                            ? DocumentUriUtils.findSiblingDocument(documentFile, documentFile.parent)
                            : DocumentUriUtils.findSiblingDocument(documentFile, DocumentFileWrapper.fromFile(file.getParentFile()));
                    if (sibling != null) {
                        foundUri = sibling.getUri();
                    }
                }
            }
            this.externalStorageUri = foundUri;

            // Pauses when audio becomes noisy, such as headphones being unplugged, and marks the
            // new session active for media buttons.
            player.setHandleAudioBecomingNoisy(true);
            this.mediaSession.setActive(true);

            if (this.playerView != null) {
                View ffwdView = this.playerView.findViewById(com.cymemex.player.R.id.exo_ffwd_with_amount);
                View rewView = this.playerView.findViewById(com.cymemex.player.R.id.exo_rew_with_amount);
                this.fastForwardWithAmount = ffwdView instanceof Button ? (Button) ffwdView : null;
                this.rewindWithAmount = rewView instanceof Button ? (Button) rewView : null;

                if (ffwdView != null) {
                    ffwdView.setOnClickListener(new ButtonClickListener(this, 7));
                    ffwdView.setEnabled(true);
                    ffwdView.setAlpha(1f);
                }

                if (rewView != null) {
                    rewView.setOnClickListener(new ButtonClickListener(this, 8));
                    rewView.setEnabled(true);
                    rewView.setAlpha(1f);
                }

                // Each setup starts the seek amount over at 10 s in both directions.
                this.seekStepMs = 10_000L;
                this.seekDirection = 0;
                updateSeekAmountLabels();
            }
        } else {
            this.playerView.showController();
        }

        // Non-live items play at once; live is left to the play/pause dispatch at the end.
        if (!this.isLiveFlag) {
            player.play();
        }
        player.addListener(this.playerListener);
        this.mainHandler.removeCallbacks(this.playbackCheckRunnable);
        // The playback check runs five seconds after each setup, replacing any earlier one.
        this.mainHandler.postDelayed(this.playbackCheckRunnable, 5000L);
        if (this.abLoopState == 2) {
            scheduleProgressRefresh();
        }
        // Playback that was running when the activity stopped resumes with the controller visible.
        if (this.resumeAfterStop) {
            this.resumeAfterStop = false;
            this.playerView.showController();
            player.play();
        }
        // Only starts a player that is not already set to play (live); a toggle would pause VOD.
        if (!player.getPlayWhenReady()) this.dispatchPlayPause();
        // Resize mode is applied again at the end, after the source-dependent setup above.
        int resizeMode = this.sourceHolder.resizeMode;
        this.playerView.setResizeMode(resizeMode);
    }

    /**
     * Labels show seconds: the direction being repeated shows the current step, the other shows
     * 10. Forward with a 40 s step reads 40 forward and 10 rewind.
     */
    public final void updateSeekAmountLabels() {
        long fwdSec = (this.seekDirection > 0 ? this.seekStepMs : 10000L) / 1000L;
        long rewSec = (this.seekDirection < 0 ? this.seekStepMs : 10000L) / 1000L;
        if (this.fastForwardWithAmount != null) {
            this.fastForwardWithAmount.setText(String.valueOf(fwdSec));
        }
        if (this.rewindWithAmount != null) {
            this.rewindWithAmount.setText(String.valueOf(rewSec));
        }
    }

    /**
     * Stops the progress refresh and turns the A-B loop off with both points unset.
     */
    public final void cancelProgressUpdates() {
        if (this.progressHandler != null) {
            this.progressHandler.removeCallbacks(this.progressRunnable);
        }
        this.abLoopState = 0;
        this.loopStartMs = C.TIME_UNSET;
        this.loopEndMs = C.TIME_UNSET;
    }

    /**
     * With system captions off, subtitles use a fixed white bold outlined style at scale 1.05 and
     * keep embedded styling; with them on, the user's system style and font scale apply and
     * embedded styles are ignored. Both get a bottom padding of about 5% and are then resized for
     * the orientation.
     */
    public final void applyCaptionStyle() {
        CaptioningManager cm = (CaptioningManager) this.getSystemService(Context.CAPTIONING_SERVICE);
        SubtitleView subtitleView = this.playerView.getSubtitleView();
        if (!cm.isEnabled()) {
            this.captionScale = 1.05f;
            CaptionStyleCompat style = new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.BLACK, Typeface.DEFAULT_BOLD);
            if (subtitleView != null) {
                subtitleView.setStyle(style);
                subtitleView.setApplyEmbeddedStyles(true);
            }
        } else {
            this.captionScale = cm.getFontScale();
            if (subtitleView != null) {
                subtitleView.setUserDefaultStyle();
                subtitleView.setApplyEmbeddedStyles(false);
            }
        }

        if (subtitleView != null) {
            subtitleView.setBottomPaddingFraction(0.05333333F);
        }

        this.updateSubtitleSize(this.getResources().getConfiguration().orientation);
    }

    /**
     * Returns the media uri as text, else currentUrl, or the text "null" when both are null;
     * isRecentPlayback compares these strings.
     */
    public final String getCurrentUrlString() {
        Object urlValue = this.sourceHolder != null && this.sourceHolder.mediaUri != null
                ? this.sourceHolder.mediaUri
                : this.currentUrl;
        return String.valueOf(urlValue);
    }

    /**
     * Keeps subtitles over the picture when the video is pillarboxed. Only a 270-degree rotation
     * swaps width and height. In landscape with a screen wider than the video, each side gets half
     * the black bar: a 2400 x 1080 screen and 1920 x 1080 video reduce to 16/9, 1080 / 9 = 120, 16
     * * 120 = 1920, margin 240 px. Otherwise margins are 0.
     */
    public final void updateSubtitleMargins(Format videoFormat) {
        if (videoFormat == null) {
            return;
        }

        Rational ratio;
        if (videoFormat.rotationDegrees == 270) {
            ratio = new Rational(videoFormat.height, videoFormat.width);
        } else {
            ratio = new Rational(videoFormat.width, videoFormat.height);
        }

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        Rational screenRatio = new Rational(dm.widthPixels, dm.heightPixels);
        int marginPx;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && screenRatio.floatValue() > ratio.floatValue()) {
            int unit = dm.heightPixels / ratio.getDenominator();
            int videoWidth = ratio.getNumerator() * unit;
            marginPx = (dm.widthPixels - videoWidth) / 2;
        } else {
            marginPx = 0;
        }
        View subtitleView = this.playerView.getSubtitleView();
        subtitleView.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams lp = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();
        lp.setMargins(marginPx, 0, marginPx, 0);
        subtitleView.setLayoutParams(lp);
    }

    /**
     * Toggles through the controller's private dispatch methods by reflection, so the controller's
     * own play and pause handling runs. It pauses when the player intends to play and is neither
     * idle nor ended, and plays otherwise. If the methods cannot be reached, the error is printed
     * and nothing changes.
     */
    public final void dispatchPlayPause() {
        if (player == null) {
            return;
        }

        // dispatchPlay/dispatchPause are private in StyledPlayerControlView
        String methodName;
        int state = player.getPlaybackState();
        if (state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady()) {
            methodName = "dispatchPause";
        } else {
            lastDispatchPlay = true;
            methodName = "dispatchPlay";
        }

        try {
            Method m = StyledPlayerControlView.class.getDeclaredMethod(methodName, Player.class);
            m.setAccessible(true);
            m.invoke(this.controllerView, player);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells whether the current URL has been the same for under 15 s. A first call or a changed
     * URL stamps the time, zeroes the retry count and stores the key, so it returns true; stamped
     * at 100 s, a call at 110 s is true and one at 116 s false.
     */
    public final boolean isRecentPlayback() {
        long currentTime = SystemClock.elapsedRealtime();
        String urlKey = getCurrentUrlString();
        if (this.lastUrlChangeMs == 0L || !urlKey.equals(this.lastUrlKey)) {
            this.lastUrlChangeMs = currentTime;
            this.urlRetryCount = 0;
            this.lastUrlKey = urlKey;
        }

        return this.lastUrlChangeMs > 0L && (currentTime - this.lastUrlChangeMs) < 15000L;
    }

    /**
     * Seeks by a growing step. Repeated taps one way double the step up to 300 s: 10, 20, 40, 80,
     * 160, 300; changing direction restarts at 10 s. The target is clamped to 0 and to a known
     * positive duration, so 5 s rewound by 10 s goes to 0. It uses the holder's player when the
     * static one is null, then shows the controller and refreshes the labels.
     */
    public final void seekByStep(int direction) {
        if (direction == 0) return;

        long pos;
        long dur;

        if (player != null) {
            pos = player.getCurrentPosition();
            dur = player.getDuration();
        } else if (this.playerHolder != null) {
            pos = this.playerHolder.player.getCurrentPosition();
            dur = this.playerHolder.player.getDuration();
        } else {
            return;
        }

        // Repeated taps in the same direction double the step
        if (direction == this.seekDirection) {
            this.seekStepMs = Math.min(this.seekStepMs * 2L, 300000L);
        } else {
            this.seekStepMs = 10000L;
            this.seekDirection = direction;
        }

        long target = pos + (direction * this.seekStepMs);
        if (target < 0) target = 0;
        if (dur > 0 && dur != C.TIME_UNSET) {
            target = Math.min(target, dur);
        }

        if (player != null) {
            player.setSeekParameters(SeekParameters.DEFAULT);
            player.seekTo(target);
        } else {
            this.playerHolder.player.seekTo(target);
        }

        if (this.playerView != null) {
            this.playerView.showController();
        }

        updateSeekAmountLabels();
    }

    /**
     * Converts dp with the screen density, truncating: 16 dp at density 2.75 gives 44.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Enters picture-in-picture when the app op allows it; otherwise opens the system setting for
     * this app, if an activity handles it, and returns. The video surface is fixed to the video
     * size and the aspect ratio clamped to the 2.39 bounds; with a holder but no player it asks
     * for 16:9. Any failure from entering is ignored.
     */
    public final void enterPipMode() {
        AppOpsManager appOps = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:picture_in_picture", android.os.Process.myUid(), this.getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
            Intent settingsIntent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    Uri.fromParts("package", this.getPackageName(), null));
            if (settingsIntent.resolveActivity(this.getPackageManager()) != null) {
                this.startActivity(settingsIntent);
            }
            return;
        }
        this.playerView.setControllerAutoShow(false);
        this.playerView.hideController();
        Format format = player != null ? player.getVideoFormat() : null;
        if (format != null) {
            View surface = this.playerView.getVideoSurfaceView();
            if (surface instanceof SurfaceView) {
                ((SurfaceView) surface).getHolder().setFixedSize(format.width, format.height);
            }
            Rational aspectRatio = (format.rotationDegrees == 270) ? new Rational(format.height, format.width) : new Rational(format.width, format.height);
            if (aspectRatio.floatValue() > this.maxPipRatio.floatValue()) {
                aspectRatio = this.maxPipRatio;
            } else if (aspectRatio.floatValue() < this.minPipRatio.floatValue()) {
                aspectRatio = this.minPipRatio;
            }
            PipActions.setAspectRatio((PictureInPictureParams.Builder) this.pipParamsBuilder, aspectRatio);
        } else if (player == null && this.playerHolder != null) {
            PipActions.setAspectRatio((PictureInPictureParams.Builder) this.pipParamsBuilder, new Rational(16, 9));
        }

        try {
            ReceiverCompat.enterPictureInPicture(this, ((PictureInPictureParams.Builder) this.pipParamsBuilder).build());
        } catch (Exception ignored) {
        }
    }
}
