package com.cymemex.player.Activities;

import android.app.Dialog;
import android.widget.EditText;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.utility.BaseActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.AppSettings2;
import unnamed.ChannelSettings;
import unnamed.DirectoryChooserCallback;
import unnamed.ControllerHideTask;
import unnamed.PlayerEventListener;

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

    /** Recording folder picked in the chooser: saved as "path" and shown in the dialog. */
    @Override
    public final void onDirectorySelected(String path) {
        AppSettings2.getInstance(this).setSavePath(path);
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
    public static boolean firstPlay = true, firstPlayHandled, playbackActive, endActionEnabled;
    public static int controllerTimeoutMs = 5000;
    public static float playbackSpeed = 1.0f;
    public static String audioLanguage;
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
    public final AtomicLong bytesCounter = new AtomicLong();
    public double speed;

    /** Software decoders (Google / Android codecs) rank after hardware ones. */
    public static int getCodecPriority(MediaCodecInfo info) {
        String name = info.name.toLowerCase(java.util.Locale.ROOT);
        return name.startsWith("omx.google.") || name.startsWith("c2.android.") ? 1 : 0;
    }

    /** HTTP status of the first InvalidResponseCodeException in the source chain, else -1. */
    public static int getResponseCode(ExoPlaybackException error) {
        if (error == null || error.type != ExoPlaybackException.TYPE_SOURCE) {
            return -1;
        }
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
        if (tag == null || activity.errorShown) {
            return;
        }
        if (width > 0 && height > 0) {
            tag.setText((isVlc ? "VLC: " : "EXO: ") + width + "x" + height);
        }
    }

    /** The programme deadline passed: playback pauses. */
    public static void onTimeout(ChannelLiveActivity activity) {
        if (player != null) {
            player.pause();
        }
    }

    public final boolean isPipMode() {
        return Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode();
    }

    /** One play/pause remote action for picture-in-picture, sent as a "media_control" broadcast. */
    public final void updatePipAction(int icon, int titleRes, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        PendingIntent intent = PendingIntent.getBroadcast(this, requestCode,
                new Intent("media_control").putExtra("control_type", controlType), PendingIntent.FLAG_IMMUTABLE);
        String title = getString(titleRes);
        ArrayList<RemoteAction> actions = new ArrayList<>();
        actions.add(new RemoteAction(Icon.createWithResource(this, icon), title, title, intent));
        setPictureInPictureParams(new PictureInPictureParams.Builder().setActions(actions).build());
    }

    public final void showLoadingOverlay() {
        if (loadingOverlay == null) {
            return;
        }
        loadingOverlay.setVisibility(View.VISIBLE);
        if (hideHandler == null) {
            hideHandler = new Handler(Looper.getMainLooper());
        }
        if (hideTask == null) {
            hideTask = new ControllerHideTask(this);
        }
        hideHandler.removeCallbacks(hideTask);
        hideHandler.post(hideTask);
    }

    /** Keeps the subtitle line above the picture's bottom edge for the stream's aspect ratio. */
    public final void applyVideoFormat(Format format) {
        if (playerView != null && playerView.getSubtitleView() != null && format.width > 0 && format.height > 0) {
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
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) != trackType
                    || (ffmpeg != null && ffmpeg != info.getRendererName(i).toLowerCase().contains("ffmpeg"))) {
                continue;
            }
            builder.setRendererDisabled(i, index == Integer.MIN_VALUE);
            if (index == -1 || index == Integer.MIN_VALUE) {
                builder.clearSelectionOverrides(i);
            } else if (index < info.getTrackGroups(i).length) {
                builder.setSelectionOverride(i, info.getTrackGroups(i), new DefaultTrackSelector.SelectionOverride(index, 0));
            }
        }
        trackSelector.setParameters(builder);
    }

    public final void initializePlayer() {
        if (player != null || playerView == null) {
            return;
        }
        trackSelector = new DefaultTrackSelector(this);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        player.addListener(new PlayerEventListener(this));
        playerView.setPlayer(player);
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
            player = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
    }

    /** Stops playback and clears the retry and error state, for a new channel. */
    public final void resetPlayer() {
        retryHandler.removeCallbacksAndMessages(null);
        retryCount = 0;
        errorShown = false;
        if (player != null) {
            player.stop();
        }
    }

    public final void showError(String message) {
        errorShown = true;
        if (playerView != null) {
            playerView.setCustomErrorMessage(message);
        }
    }

    public final String getStreamUrl() {
        return streamUrl == null ? "" : streamUrl;
    }

    public final String channelLabel() {
        return channelName;
    }

    public final void refreshChannels() {
    }

    public final void loadCategoryStreams(int categoryId) {
    }

    public final void applySelectedOption(Integer option) {
    }

    public final void playStream(LiveStreamGetterSetter stream, int position, int streamId, String name, boolean alreadySelected) {
    }

    // EPG of the selected channel (BackgroundTask kind 3)
    public final java.util.Set<String> reloadingChannels = new java.util.HashSet<>();
    public TextView reloadEpgButton;

    public final void showProgrammes(ArrayList programmes) {
    }

    /** A channel's EPG can be reloaded when an EPG source is assigned to it. */
    public final boolean canReloadEpg(String channelId) {
        return getSharedPreferences("EPG_ASSIGNMENTS", MODE_PRIVATE).contains("epg_" + channelId + "_source");
    }

    public final void onImageButtonClicked(android.widget.ImageButton button) {
    }
}
