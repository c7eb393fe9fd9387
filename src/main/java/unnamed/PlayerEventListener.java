/*
 * Reacts to ExoPlayer events for one ChannelLiveActivity, mostly by reading and changing that
 * activity's fields and static state. Audio session changes rebuild the loudness enhancer, and
 * play/pause drives screen-on, the picture-in-picture action and the controller timeout. Reaching
 * ready clears error and retry state and, after a restore, reapplies saved channel settings.
 * Errors lead to a one-time player rebuild, a counted retry with a toast, a quiet warm-up
 * reconnect, or a final error message. Video size events update the activity's video size, and the
 * remaining callbacks pass this listener and their arguments to static delegate helpers.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.util.List;

public final class PlayerEventListener implements Player.Listener {
    /**
     * Activity whose views, handlers, retry counters and warm-up state the handling callbacks read
     * and update.
     */
    public final ChannelLiveActivity activity;

    public PlayerEventListener(final ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioAttributesChanged(final AudioAttributes audioAttributes) {
        // Forwarded unchanged to the shared delegate, as are the other callbacks this class does
        // not handle itself.
        PlayerListenerDelegate.onAudioAttributesChanged(this, audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(final int audioSessionId) {
        // Each enhancer is bound to one audio session id, so the old one is released before a new
        // one is built. If construction throws, the static field is cleared.
        final AudioEffect effect = ChannelLiveActivity.loudnessEnhancer;
        if (effect != null) {
            effect.release();
        }
        try {
            ChannelLiveActivity.loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
            ChannelLiveActivity.loudnessEnhancer = null;
        }
    }

    @Override
    public final void onAvailableCommandsChanged(final Player.Commands commands) {
        PlayerListenerDelegate.onAvailableCommandsChanged(this, commands);
    }

    @Override
    public final void onCues(final List list) {
        PlayerListenerDelegate.onCues(this, list);
    }

    @Override
    public final void onDeviceInfoChanged(final DeviceInfo deviceInfo) {
        PlayerListenerDelegate.onDeviceInfoChanged(this, deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(final int n, final boolean b) {
        PlayerListenerDelegate.onDeviceVolumeChanged(this, n, b);
    }

    @Override
    public final void onEvents(final Player player, final Player.Events events) {
        PlayerListenerDelegate.onEvents(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(final boolean b) {
        PlayerListenerDelegate.onIsLoadingChanged(this, b);
    }

    @Override
    public final void onIsPlayingChanged(final boolean isPlaying) {
        Log.e("EEEEEEEE1", "onIsPlayingChanged: " + isPlaying);
        final ChannelLiveActivity activity = this.activity;
        // The screen is kept on only while playback is actually progressing.
        activity.playerView.setKeepScreenOn(isPlaying);
        // The picture-in-picture action always offers the opposite of the current state: pause
        // while playing, play while stopped, passing the integer pairs 2,2 and 1,1 through
        // unchanged.
        if (activity.isPipMode()) {
            if (isPlaying) {
                activity.updatePipAction(R.drawable.ic_pause_24dp, R.string.exo_controls_pause_description, 2, 2);
            }
            else {
                activity.updatePipAction(R.drawable.ic_play_arrow_24dp, R.string.exo_controls_play_description, 1, 1);
            }
        }
        // When the controls are locked, the controller timeout is left untouched.
        if (!activity.controlsLocked) {
            // A negative timeout tells StyledPlayerView to keep the controller visible until the
            // user hides it. It is used when playback stops without the fixed-timeout setting.
            int controllerShowTimeoutMs = -1;
            if (isPlaying) {
                if (ChannelLiveActivity.firstPlay) {
                    // The first start keeps the controller visible for a shorter time
                    if (AppState.fixedControllerTimeout) {
                        controllerShowTimeoutMs = ChannelLiveActivity.controllerTimeoutMs;
                    }
                    else {
                        // Example: with controllerTimeoutMs 3000 the first start hides the
                        // controller after 1000 ms, and later starts wait the full 3000 ms.
                        controllerShowTimeoutMs = ChannelLiveActivity.controllerTimeoutMs / 3;
                    }
                    activity.playerView.setControllerShowTimeoutMs(controllerShowTimeoutMs);
                    // firstPlay is cleared so that every later start uses the full timeout.
                    ChannelLiveActivity.firstPlay = false;
                    ChannelLiveActivity.firstPlayHandled = true;
                }
                else {
                    activity.playerView.setControllerShowTimeoutMs(ChannelLiveActivity.controllerTimeoutMs);
                }
            }
            else if (AppState.fixedControllerTimeout) {
                controllerShowTimeoutMs = ChannelLiveActivity.controllerTimeoutMs;
                activity.playerView.setControllerShowTimeoutMs(controllerShowTimeoutMs);
            }
            else {
                activity.playerView.setControllerShowTimeoutMs(controllerShowTimeoutMs);
            }
        }
        // Stopping clears playbackActive. This callback never sets it back to true.
        if (!isPlaying) {
            ChannelLiveActivity.playbackActive = false;
        }
    }

    @Override
    public final void onLoadingChanged(final boolean b) {
        LegacyPlayerDelegate.onLoadingChanged(this, b);
    }

    @Override
    public final void onMediaItemTransition(final MediaItem mediaItem, final int n) {
        PlayerListenerDelegate.onMediaItemTransition(this, mediaItem, n);
    }

    @Override
    public final void onMediaMetadataChanged(final MediaMetadata mediaMetadata) {
        PlayerListenerDelegate.onMediaMetadataChanged(this, mediaMetadata);
    }

    @Override
    public final void onMetadata(final Metadata metadata) {
        PlayerListenerDelegate.onMetadata(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(final boolean b, final int n) {
        PlayerListenerDelegate.onPlayWhenReadyChanged(this, b, n);
    }

    @Override
    public final void onPlaybackParametersChanged(final PlaybackParameters playbackParameters) {
        PlayerListenerDelegate.onPlaybackParametersChanged(this, playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(final int playbackState) {
        final ChannelLiveActivity activity = this.activity;
        // The loading overlay follows the playback state only when it is enabled. Buffering shows
        // it, while ready or ended hides it and cancels any pending hideTask on hideHandler. Idle
        // leaves it as it is.
        if (activity.loadingOverlayEnabled) {
            if (playbackState == Player.STATE_BUFFERING) {
                activity.showLoadingOverlay();
            }
            else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                final View loadingOverlay = activity.loadingOverlay;
                if (loadingOverlay != null) {
                    loadingOverlay.setVisibility(View.GONE);
                }
                final Handler hideHandler = activity.hideHandler;
                if (hideHandler != null) {
                    final ControllerHideTask hideTask = activity.hideTask;
                    if (hideTask != null) {
                        hideHandler.removeCallbacks(hideTask);
                    }
                }
            }
        }
        final long duration = ChannelLiveActivity.player.getDuration();
        // Within the last four seconds counts as finished
        final boolean nearEnd = duration != C.TIME_UNSET && ChannelLiveActivity.player.getCurrentPosition() + 4000L >= duration;
        final boolean endAction = ChannelLiveActivity.endActionEnabled;
        // Example: with duration 60000 ms and position 56500 ms, 56500 + 4000 >= 60000, so
        // finished is true even in STATE_READY. An unknown duration (C.TIME_UNSET) lets only
        // STATE_ENDED count.
        final boolean finished = endAction && (playbackState == Player.STATE_ENDED || nearEnd);
        // For a finished item the channel URI is probed: a content URI is queried for its flags
        // column, and a file URI is tested for writability. Any exception is printed and
        // swallowed, so state handling continues.
        if (finished && endAction) {
            final Uri uri = activity.channel.uri;
            try {
                if ("content".equals(uri.getScheme())) {
                    // try-with-resources closes the cursor even if reading fails, and a null
                    // cursor is tolerated by the check below.
                    try (final Cursor query = activity.getContentResolver().query(uri, new String[] { "flags" }, null, null, null)) {
                        if (query != null && query.moveToFirst()) {
                            final int columnIndex = query.getColumnIndex("flags");
                            if (columnIndex > -1) {
                                query.getInt(columnIndex);
                            }
                        }
                    }
                }
                else if ("file".equals(uri.getScheme()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtil.checkWritePermission(activity) == PackageManager.PERMISSION_GRANTED)) {
                    new File(uri.getSchemeSpecificPart()).canWrite();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (finished && ChannelLiveActivity.endActionEnabled && activity.pendingEndAction == null) {
            final boolean skipEndAction = activity.channel.skipEndAction;
        }
        // Ready means media is loaded and playable. The steps below clear error state so a later
        // failure starts counting from zero.
        if (playbackState == Player.STATE_READY) {
            activity.prepared = true;
            // loadStartMs is reset to 0, so this block does not run again until loadStartMs is set
            // again.
            if (activity.loadStartMs > 0L) {
                SystemClock.elapsedRealtime();
                activity.loadStartMs = 0L;
            }
            if (ChannelLiveActivity.player != null) {
                final Format videoFormat = ChannelLiveActivity.player.getVideoFormat();
                // Only positive dimensions are applied. Audio-only media or an unknown size
                // (Format.NO_VALUE, -1) skips the update.
                if (videoFormat != null && videoFormat.width > 0 && videoFormat.height > 0) {
                    ChannelLiveActivity.updateVideoSize(activity, videoFormat.width, videoFormat.height, false);
                }
            }
            // Clearing the retry counter, the warm-up window and any queued retry tasks makes sure
            // a scheduled retry cannot restart a stream that has already recovered.
            activity.retryCount = 0;
            activity.warmupStart = 0L;
            activity.warmupAttempts = 0;
            activity.warmupUrl = null;
            activity.retryHandler.removeCallbacksAndMessages(null);
            final StyledPlayerView playerView = activity.playerView;
            if (playerView != null) {
                // Clearing the custom message and hiding the overlay and status views removes an
                // error shown by an earlier failure.
                playerView.setCustomErrorMessage(null);
            }
            final View overlayView = activity.overlayView;
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            final View statusView = activity.statusView;
            if (statusView != null) {
                statusView.setVisibility(View.GONE);
            }
            activity.errorShown = false;
            // restorePending is consumed once. It reapplies the channel's resize mode, video
            // format, play state, tracks, subtitles, speed and audio language to the now-ready
            // player.
            if (activity.restorePending) {
                activity.restorePending = false;
                activity.playerView.setResizeMode(activity.channel.resizeMode);
                final Format videoFormat2 = ChannelLiveActivity.player.getVideoFormat();
                if (videoFormat2 != null) {
                    activity.applyVideoFormat(videoFormat2);
                    if (videoFormat2.width > 0 && videoFormat2.height > 0) {
                        ChannelLiveActivity.updateVideoSize(activity, videoFormat2.width, videoFormat2.height, false);
                    }
                }
                if (activity.resumeOnRestore) {
                    activity.resumeOnRestore = false;
                    ChannelLiveActivity.player.play();
                    // After resuming, the overlay is hidden if the controls are visible.
                    if (activity.controlsView.getVisibility() == View.VISIBLE) {
                        activity.overlayView.setVisibility(View.GONE);
                    }
                }
                activity.showProgress(false);
                // Both saved track indexes must differ from -1 before either one is reapplied.
                if (activity.channel.primaryTrack != -1 && activity.channel.secondaryTrack != -1) {
                    activity.selectTrack(activity.channel.primaryTrack, false);
                    activity.selectTrack(activity.channel.secondaryTrack, true);
                }
                // The labelled block is left early once a saved subtitle track is applied, so the
                // default rule below runs only when no usable saved choice existed.
                subtitles: {
                    if (activity.channel.subtitleTrack != -1) {
                        final MappingTrackSelector trackSelector = activity.trackSelector;
                        // length is the group count of the first text renderer. It stays 0 without
                        // a track selector, mapped info or text renderer, and then every
                        // non-negative saved index is rejected. With 3 text groups, indexes 0 to 2
                        // pass and 3 does not.
                        int length = 0;
                        if (trackSelector != null) {
                            final MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                            if (currentMappedTrackInfo != null) {
                                for (int n2 = 0; n2 < currentMappedTrackInfo.getRendererCount(); ++n2) {
                                    if (currentMappedTrackInfo.getRendererType(n2) == C.TRACK_TYPE_TEXT) {
                                        length = currentMappedTrackInfo.getTrackGroups(n2).length;
                                        break;
                                    }
                                }
                            }
                        }
                        // Integer.MIN_VALUE, the value the default rule passes when subtitles are
                        // off, passes whatever length is.
                        if (activity.channel.subtitleTrack < length || activity.channel.subtitleTrack == Integer.MIN_VALUE) {
                            activity.selectSubtitleTrack(activity.channel.subtitleTrack);
                            break subtitles;
                        }
                    }
                    // An out-of-range saved index falls through to here but selects nothing,
                    // because only -1 takes the default.
                    if (activity.channel.subtitleTrack == -1) {
                        // The local setting wins over the remote default
                        final SharedPreferences preferences = PlayerSettings.getInstance(activity).prefs;
                        // Example: if only remote_liveSubtitleDefault is stored, as true,
                        // subtitles are on, but a stored local false turns them off. With neither
                        // key, they are off.
                        final boolean subtitlesOn = preferences.contains("liveSubtitleDefault")
                                ? preferences.getBoolean("liveSubtitleDefault", false)
                                : preferences.contains("remote_liveSubtitleDefault") && preferences.getBoolean("remote_liveSubtitleDefault", false);
                        activity.selectSubtitleTrack(!subtitlesOn ? Integer.MIN_VALUE : -1);
                    }
                }
                // 1.0 is the player's default speed, so parameters are set only for another saved
                // speed.
                if (ChannelLiveActivity.playbackSpeed != 1.0f && ChannelLiveActivity.player != null) {
                    ChannelLiveActivity.player.setPlaybackParameters(new PlaybackParameters(ChannelLiveActivity.playbackSpeed));
                }
                if (ChannelLiveActivity.audioLanguage != null) {
                    final MappingTrackSelector trackSelector = activity.trackSelector;
                    if (trackSelector != null) {
                        final MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo2 = trackSelector.getCurrentMappedTrackInfo();
                        if (currentMappedTrackInfo2 != null) {
                            for (int j = 0; j < currentMappedTrackInfo2.getRendererCount(); ++j) {
                                // Only the first audio renderer whose name does not contain
                                // "ffmpeg" is searched, and the outer loop stops after it.
                                if (currentMappedTrackInfo2.getRendererType(j) == C.TRACK_TYPE_AUDIO && !currentMappedTrackInfo2.getRendererName(j).toLowerCase().contains("ffmpeg")) {
                                    final TrackGroupArray trackGroups = currentMappedTrackInfo2.getTrackGroups(j);
                                    int n3 = 0;
                                    while (true) {
                                        if (n3 >= trackGroups.length) {
                                            // No track in the saved language; fall back to the saved index
                                            final int audioTrackIndex = ChannelLiveActivity.audioTrackIndex;
                                            // Example: a saved index of 2 with two audio groups is
                                            // out of range, so nothing is selected.
                                            if (audioTrackIndex >= 0 && audioTrackIndex < trackGroups.length) {
                                                activity.selectTrack(audioTrackIndex, false);
                                            }
                                            break;
                                        }
                                        // Each group's language comes from its first format. The
                                        // first group whose language equals the saved one is
                                        // selected by its group index.
                                        final String language = trackGroups.get(n3).getFormat(0).language;
                                        if (language != null && language.equals(ChannelLiveActivity.audioLanguage)) {
                                            activity.selectTrack(n3, false);
                                            break;
                                        }
                                        ++n3;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // While playing with auto-advance on and channelIndex inside the channel list, the
            // previous tick is cancelled. A new TaskRunnable, built with 8 and this listener, is
            // then posted on a new Handler after one second.
            if (ChannelLiveActivity.player != null && ChannelLiveActivity.player.isPlaying() && activity.channelIndex < activity.channels.size() && activity.autoAdvance) {
                final Handler tickHandler = activity.tickHandler;
                if (tickHandler != null) {
                    final Runnable tickRunnable = activity.tickRunnable;
                    if (tickRunnable != null) {
                        tickHandler.removeCallbacks(tickRunnable);
                    }
                    else {
                        tickHandler.removeCallbacks(null);
                    }
                }
                (activity.tickHandler = new Handler()).postDelayed(activity.tickRunnable = new TaskRunnable(8, this), 1000L);
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(final int n) {
        PlayerListenerDelegate.onPlaybackSuppressionReasonChanged(this, n);
    }

    @Override
    public final void onPlayerError(final ExoPlaybackException error) {
        final String tag = ChannelLiveActivity.TAG;
        final ChannelLiveActivity activity = this.activity;
        // s is the message shown to the user. It is a playback or source text, plus a line with
        // the HTTP response code, or the simple class name of the deepest cause when the code is
        // not positive.
        String s;
        if (error == null) {
            s = activity.getString(R.string.player_error_playback);
        }
        else {
            String s2;
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                s2 = activity.getString(R.string.player_error_source);
            }
            else {
                s2 = activity.getString(R.string.player_error_playback);
            }
            final StringBuilder sb = new StringBuilder(s2);
            final int j = ChannelLiveActivity.getResponseCode(error);
            if (j > 0) {
                sb.append("\n");
                sb.append(activity.getString(R.string.player_error_response_code, new Object[] { j }));
            }
            else {
                Throwable sourceException2;
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    sourceException2 = error.getSourceException();
                }
                else {
                    sourceException2 = error.getCause();
                }
                // The loop follows getCause to the deepest throwable and stops at a
                // self-referencing cause. Example: an IOException caused by a
                // SocketTimeoutException ends at the SocketTimeoutException.
                while (sourceException2 != null && sourceException2.getCause() != null) {
                    if (sourceException2.getCause() == sourceException2) {
                        break;
                    }
                    sourceException2 = sourceException2.getCause();
                }
                // Anonymous classes have an empty simple name, so nothing is appended for them.
                if (sourceException2 != null && !sourceException2.getClass().getSimpleName().isEmpty()) {
                    sb.append("\n");
                    sb.append(sourceException2.getClass().getSimpleName());
                }
            }
            s = sb.toString();
        }
        final int k = ChannelLiveActivity.getResponseCode(error);
        // Some HTTP errors get a single retry with a freshly built player
        if (!activity.authRetried && error != null && error.type == ExoPlaybackException.TYPE_SOURCE) {
            Throwable sourceException3 = error.getSourceException();
            while (sourceException3 != null) {
                if (sourceException3 instanceof HttpDataSource.InvalidResponseCodeException) {
                    final int responseCode = ((HttpDataSource.InvalidResponseCodeException)sourceException3).responseCode;
                    if (responseCode == 401 || responseCode == 403 || responseCode == 406 || responseCode == 416 || responseCode == 429 || responseCode == 451) {
                        activity.authRetried = true;
                        activity.retryCount = 0;
                        activity.releasePlayer();
                        activity.initializePlayer();
                        return;
                    }
                    break;
                }
                else {
                    sourceException3 = sourceException3.getCause();
                }
            }
        }
        Throwable rootCause;
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            rootCause = error.getSourceException();
        }
        else {
            rootCause = error.getCause();
        }
        while (rootCause != null && rootCause.getCause() != null) {
            if (rootCause.getCause() == rootCause) {
                break;
            }
            rootCause = rootCause.getCause();
        }
        String simpleName;
        if (rootCause != null) {
            simpleName = rootCause.getClass().getSimpleName();
        }
        else {
            simpleName = "?";
        }
        // A log line reads, for example, "type=0 http=404 cause=InvalidResponseCodeException
        // retry=1 warmup=0". retryCount is logged before this failure increments it.
        final StringBuilder obj = new StringBuilder();
        obj.append("type=");
        obj.append(error.type);
        obj.append(" http=");
        obj.append(k);
        obj.append(" cause=");
        obj.append(simpleName);
        obj.append(" retry=");
        obj.append(activity.retryCount);
        obj.append(" warmup=");
        obj.append(activity.warmupAttempts);
        Log.w("LIVE_PLAYERR", obj.toString());
        // The first HTTP exception in the chain picks the recovery path. An
        // InvalidResponseCodeException is retryable if HttpResponseUtil.isRetryableCode says so,
        // and any other HttpDataSourceException always is. It is tested first because it is a
        // subclass of HttpDataSourceException, so reversing the checks would treat every bad
        // status as retryable. Non-HTTP errors use the counted retry.
        boolean warmupRetry = false;
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            Throwable t = error.getSourceException();
            while (t != null) {
                if (t instanceof HttpDataSource.InvalidResponseCodeException) {
                    warmupRetry = HttpResponseUtil.isRetryableCode(((HttpDataSource.InvalidResponseCodeException)t).responseCode);
                    break;
                }
                if (t instanceof HttpDataSource.HttpDataSourceException) {
                    warmupRetry = true;
                    break;
                }
                if (t.getCause() == t) {
                    break;
                }
                t = t.getCause();
            }
        }
        // The counted retry allows five attempts. Each one replaces the previous toast and
        // schedules RetryPlayTask after retryCount seconds, capped at 8 s; attempt 3 waits 3000
        // ms. The sixth failure cancels pending retries and shows the error.
        if (!warmupRetry) {
            ++activity.retryCount;
            if (activity.retryCount <= 5) {
                if (activity.retryToast != null) {
                    activity.retryToast.cancel();
                }
                (activity.retryToast = Toast.makeText(activity, activity.getString(R.string.player_playback_error_retry, new Object[] { activity.retryCount }), Toast.LENGTH_SHORT)).show();
                // With no player, no task is queued, but the toast still appears.
                if (ChannelLiveActivity.player != null) {
                    final long delay = Math.min(8000L, activity.retryCount * 1000L);
                    // Emptying retryHandler first keeps at most one retry pending.
                    activity.retryHandler.removeCallbacksAndMessages(null);
                    activity.retryHandler.postDelayed(new RetryPlayTask(4, this), delay);
                }
            }
            else {
                activity.retryHandler.removeCallbacksAndMessages(null);
                activity.showProgress(false);
                activity.showError(s);
            }
            return;
        }
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final String streamUrl = activity.getStreamUrl();
        // A new warm-up window opens when none is running or the stream URL has changed, so
        // switching streams restarts the 15 s budget.
        if (activity.warmupStart == 0L || !streamUrl.equals(activity.warmupUrl)) {
            activity.warmupStart = elapsedRealtime;
            activity.warmupAttempts = 0;
            activity.warmupUrl = streamUrl;
        }
        // While the stream warms up (first 15 s), reconnect quietly with a growing delay
        if (activity.warmupStart > 0L && elapsedRealtime - activity.warmupStart < 15000L) {
            ++activity.warmupAttempts;
            // Example delays: attempt 1 waits 1000 ms, attempt 2 waits 2000 ms, and attempt 3 and
            // later wait 3000 ms. Math.max keeps the delay at 1000 ms or more.
            final long min = Math.min(3000L, Math.max(1, activity.warmupAttempts) * 1000L);
            activity.showProgress(true);
            // The queued ArgTaskRunnable receives the stream URL current at scheduling time.
            final String retryUrl = activity.getStreamUrl();
            activity.retryHandler.removeCallbacksAndMessages(null);
            activity.retryHandler.postDelayed(new ArgTaskRunnable(6, this, retryUrl), min);
        }
        else {
            // Once the warm-up window is used up, headers from the first
            // InvalidResponseCodeException are appended to the message and warm-up state is
            // cleared. retryCount becomes 6, one past the counted limit of 5, before the error is
            // shown.
            HttpDataSource.InvalidResponseCodeException responseException = null;
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                Throwable sourceException4 = error.getSourceException();
                while (sourceException4 != null) {
                    if (sourceException4 instanceof HttpDataSource.InvalidResponseCodeException) {
                        responseException = (HttpDataSource.InvalidResponseCodeException)sourceException4;
                        break;
                    }
                    if (sourceException4.getCause() == sourceException4) {
                        break;
                    }
                    sourceException4 = sourceException4.getCause();
                }
            }
            String headers;
            if (responseException != null) {
                headers = HttpResponseUtil.describeHeaders(responseException.headerFields);
            }
            else {
                headers = null;
            }
            if (headers != null) {
                s = FetchConfigFactory.join(s, "\n", headers);
            }
            activity.warmupStart = 0L;
            activity.warmupAttempts = 0;
            activity.warmupUrl = null;
            activity.retryCount = 6;
            activity.retryHandler.removeCallbacksAndMessages(null);
            activity.showProgress(false);
            activity.showError(s);
        }
    }

    /**
     * Deprecated EventListener callbacks such as this one go to LegacyPlayerDelegate rather than
     * PlayerListenerDelegate.
     */
    @Override
    public final void onPlayerStateChanged(final boolean b, final int n) {
        LegacyPlayerDelegate.onPlayerStateChanged(this, b, n);
    }

    @Override
    public final void onPositionDiscontinuity(final int n) {
        LegacyPlayerDelegate.onPositionDiscontinuity(this, n);
    }

    @Override
    public final void onRenderedFirstFrame() {
        PlayerListenerDelegate.onRenderedFirstFrame(this);
    }

    @Override
    public final void onRepeatModeChanged(final int n) {
        PlayerListenerDelegate.onRepeatModeChanged(this, n);
    }

    @Override
    public final void onSeekProcessed() {
        LegacyPlayerDelegate.onSeekProcessed(this);
    }

    @Override
    public final void onShuffleModeEnabledChanged(final boolean b) {
        PlayerListenerDelegate.onShuffleModeEnabledChanged(this, b);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(final boolean b) {
        PlayerListenerDelegate.onSkipSilenceEnabledChanged(this, b);
    }

    @Override
    public final void onStaticMetadataChanged(final List list) {
        PlayerListenerDelegate.onStaticMetadataChanged(this, list);
    }

    @Override
    public final void onSurfaceSizeChanged(final int n, final int n2) {
        PlayerListenerDelegate.onSurfaceSizeChanged(this, n, n2);
    }

    @Override
    public final void onTimelineChanged(final Timeline timeline, final int n) {
        PlayerListenerDelegate.onTimelineChanged(this, timeline, n);
    }

    @Override
    public final void onTracksChanged(final TrackGroupArray trackGroupArray, final TrackSelectionArray trackSelectionArray) {
        PlayerListenerDelegate.onTracksChanged(this, trackGroupArray, trackSelectionArray);
    }

    @Override
    public final void onVideoSizeChanged(final int n, final int n2, final int n3, final float n4) {
        VideoSizeDelegate.onVideoSizeChanged(this, n, n2, n3, n4);
    }

    @Override
    public final void onVolumeChanged(final float n) {
        PlayerListenerDelegate.onVolumeChanged(this, n);
    }

    @Override
    public final void onPositionDiscontinuity(final Player.PositionInfo positionInfo, final Player.PositionInfo positionInfo2, final int n) {
        PlayerListenerDelegate.onPositionDiscontinuity(this, positionInfo, positionInfo2, n);
    }

    @Override
    public final void onTimelineChanged(final Timeline timeline, final Object o, final int n) {
        LegacyPlayerDelegate.onTimelineChanged(this, timeline, o, n);
    }

    @Override
    public final void onVideoSizeChanged(final VideoSize videoSize) {
        // The VideoSize callback updates the activity directly, while the older four-argument
        // overload goes through VideoSizeDelegate.
        final int width = videoSize.width;
        final int height = videoSize.height;
        ChannelLiveActivity.updateVideoSize(this.activity, width, height, false);
    }
}
