/*
 * Reacts to ExoPlayer callbacks by driving PlayerActivity: it updates loading, error and
 * resolution views, restores saved audio, subtitle and speed choices the first time playback
 * becomes ready after a prepare, and picks a recovery path when playback fails. It keeps no state
 * of its own. The ready handler and the error handler share counters and flags on the activity
 * instance, such as errorCount, retryAttempt, streamFormat, forceSoftwareDecoder and
 * useBrowserUserAgent, plus static fields on PlayerActivity, so a successful ready resets what the
 * error handler escalates. Every restart in this listener calls releasePlayer before
 * startPlayback.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

/**
 * 播放器事件监听
 */
public final class PlayerListener implements Player.Listener {
    /**
     * The only field; every callback reads and changes fields on this activity and calls its
     * methods.
     */
    public final PlayerActivity activity;

    public PlayerListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on each state change in a fixed order: it hides the spinner, updates the detailed
     * loading overlay, handles an ended state (AB loop or next episode, both of which return
     * early), runs the writable check, and finally handles READY, where the one-time restore
     * happens.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // 非空闲状态时隐藏初始加载圈
        if (activity.initialLoadingSpinner != null && playbackState != Player.STATE_IDLE
                && activity.initialLoadingSpinner.getVisibility() == View.VISIBLE) {
            activity.initialLoadingSpinner.setVisibility(View.GONE);
        }

        //设置详细加载状态显示
        if (activity.isDetailedLoading) {
            if (playbackState == Player.STATE_BUFFERING) {
                activity.showLoadingOverlay();
            } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                if (activity.loadingInfoOverlay != null) {
                    activity.loadingInfoOverlay.setVisibility(View.GONE);
                }
                if (activity.loadingHandler != null && activity.loadingRunnable != null) {
                    activity.loadingHandler.removeCallbacks(activity.loadingRunnable);
                }
            }
        }
        // getDuration returns C.TIME_UNSET until the duration is known; only a positive value is
        // cached into durationFallbackMs, so an unknown duration keeps the previous fallback and
        // leaves isNearEnd false.
        long effectiveDuration = PlayerActivity.player.getDuration();
        boolean isNearEnd = false;
        if (effectiveDuration != C.TIME_UNSET) {
            if (effectiveDuration > 0) activity.durationFallbackMs = effectiveDuration;
            // Near end means within the last 4000 ms. With a duration of 60000, position 56500
            // gives 60500 >= 60000, so it is true; position 55000 gives 59000, so it is false.
            isNearEnd = (PlayerActivity.player.getCurrentPosition() + 4000) >= effectiveDuration;
        }

        if (playbackState == Player.STATE_ENDED) {
            // 如果开启了AB循环，回到起点继续循环
            if (activity.abLoopState == 2 && activity.loopStartMs != C.TIME_UNSET) {
                PlayerActivity.player.seekTo(activity.loopStartMs);
                PlayerActivity.player.play();
                return;
            }

            // 系列片自动播放下一集
            if (activity.contentType != null && activity.contentType.equals("series")) {
                // Advances only when a later episode exists. With 10 episodes, index 8 moves on,
                // while index 9 is the last one and falls through to the remaining steps.
                if (PlayerActivity.episodes != null && activity.currentIndex < PlayerActivity.episodes.size() - 1) {
                    activity.playNextEpisode();
                    return;
                }
            }
        }

        // The flag passed in is true only for a remote source that has ended or is within 4 s of
        // the end. The call still runs with false on every other state change that was not
        // returned from above.
        activity.checkFileWritable(PlayerActivity.isRemoteSource && (playbackState == Player.STATE_ENDED || isNearEnd));

        if (playbackState == Player.STATE_READY) {
            // Set on every READY transition, not only the first one after a prepare.
            activity.hasPendingSeek = true;

            // 在视频ready才获取分辨率大小
            if (PlayerActivity.player != null) {
                Format videoFormat = PlayerActivity.player.getVideoFormat();
                if (videoFormat != null && videoFormat.width > 0 && videoFormat.height > 0) {
                    PlayerActivity.showResolution(activity, videoFormat.width, videoFormat.height, false);
                }
            }

            if (activity.isLoadingOverlayShown) {
                activity.isLoadingOverlayShown = false;
                activity.setTimeBarColor(false);
                if (activity.playerView != null) {
                    activity.playerView.hideController();
                }
            }

            // 播放成功，清除自定义错误信息
            if (activity.playerView != null) activity.playerView.setCustomErrorMessage(null);
            if (activity.loadingErrorText != null) activity.loadingErrorText.setVisibility(View.GONE);
            activity.hideErrorOverlay();

            // A successful READY clears both error counters and the retry state, so the next
            // failure starts the protocol ladder and the retry count from the beginning.
            activity.isFirstFrame = false;
            activity.errorCount = 0;
            activity.retryAttempt = 0;
            activity.resetRetryState();

            // isPlaybackPrepared is cleared at once, so the restore steps below run only on the
            // first READY after it is set, not again after each buffering pause.
            if (activity.isPlaybackPrepared) {
                activity.isPlaybackPrepared = false;

                // sourceHolder must be non-null here, because its resize mode and saved track
                // indexes are read without a null check.
                activity.playerView.setResizeMode(activity.sourceHolder.resizeMode);

                // 根据视频实际分辨率更新字幕边距
                Format format = PlayerActivity.player.getVideoFormat();
                if (format != null) {
                    activity.updateSubtitleMargins(format);
                    //显示视频分辨率
                    if(format.width > 0 && format.height > 0) PlayerActivity.showResolution(activity, format.width, format.height, false);
                }

                // 如果在准备阶段就请求了播放,这里执行真正的播放指令
                if (activity.playOnReady) {
                    activity.playOnReady = false;
                    PlayerActivity.player.play();
                    activity.playerView.hideController();
                }

                // 开始播放时隐藏转圈动画 (Hide loading when playback starts)
                activity.setLoadingVisible(false);

                // 恢复上次播放的轨道设置 (Restore previous tracks if any)
                // 1. 恢复之前的轨道
                if (activity.sourceHolder.audioTrack != -1 && activity.sourceHolder.ffmpegAudioTrack != -1) {
                    // Runs only when both indexes were recorded; -1 means none. The audio track
                    // goes with false before the ffmpeg audio track with true.
                    activity.applyAudioTrackOverride(activity.sourceHolder.audioTrack, false);
                    // The ffmpeg override is applied second, so it is set last when both indexes
                    // are present.
                    activity.applyAudioTrackOverride(activity.sourceHolder.ffmpegAudioTrack, true);
                }

                // 2. 恢复字幕轨道
                int count = 0;
                // count stays 0 when there is no track selector, no mapped info or no text
                // renderer; in that case only Integer.MIN_VALUE passes the validity check below.
                boolean isSubtitleTrackRequestValid = false;
                if (activity.sourceHolder.subtitleTrack != -1) {
                    MappingTrackSelector selector = activity.trackSelector;
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector != null ? selector.getCurrentMappedTrackInfo() : null;
                    if (mappedTrackInfo != null) {
                        // 先找到文字渲染器
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            // Only the first text renderer is counted; the break ignores any later
                            // one.
                            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                                count = mappedTrackInfo.getTrackGroups(i).length;
                                break;
                            }
                        }
                    }
                    // A saved index counts as valid when it is below the group count or is
                    // Integer.MIN_VALUE. With 3 text groups, index 2 is applied, while index 3 is
                    // neither valid nor -1, so neither branch below runs and the subtitle
                    // selection is left as it is.
                    if (activity.sourceHolder.subtitleTrack < count ||  activity.sourceHolder.subtitleTrack == Integer.MIN_VALUE) {
                        isSubtitleTrackRequestValid = true;
                    }
                }

                // The else branch covers only the case with no recorded track (-1); an
                // out-of-range index gets no default applied.
                if (isSubtitleTrackRequestValid) {
                    activity.applyTextTrackOverride(activity.sourceHolder.subtitleTrack);
                } else if (activity.sourceHolder.subtitleTrack == -1) {
                    // 没有记录的字幕轨道时使用默认设置：本地设置优先，其次远程设置，默认为 true
                    SharedPreferences preferences = PlayerSettings.getInstance(activity).prefs;
                    // Precedence is the local key, then the remote_ key, then true. For example,
                    // with no local key and a remote value of false, vodSubDefault becomes false.
                    boolean vodSubDefault = preferences.contains("vodSubtitleDefault")
                            ? preferences.getBoolean("vodSubtitleDefault", true)
                            : preferences.contains("remote_vodSubtitleDefault")
                                    ? preferences.getBoolean("remote_vodSubtitleDefault", true)
                                    : true;
                    // A true default passes -1 to applyTextTrackOverride, and a false default
                    // passes Integer.MIN_VALUE, the same sentinel accepted as valid above.
                    if (vodSubDefault) {
                        activity.applyTextTrackOverride(-1);
                    } else {
                        activity.applyTextTrackOverride(Integer.MIN_VALUE);
                    }
                }

                // 3. 恢复播放速度
                if (PlayerActivity.playbackSpeed != 1.0f && PlayerActivity.player != null) {
                    // The speed is only set when it differs from 1.0f, which leaves normal speed
                    // to the player's own default.
                    PlayerActivity.player.setPlaybackParameters(new PlaybackParameters(PlayerActivity.playbackSpeed));
                }

                // 4. 恢复手动选择的轨道
                if (PlayerActivity.lastStreamUrl != null && activity.trackSelector != null) {
                    // lastStreamUrl is compared against the language of the first format in each
                    // audio group, across every audio renderer in order.
                    MappingTrackSelector.MappedTrackInfo info = activity.trackSelector.getCurrentMappedTrackInfo();
                    if (info != null) {
                        for (int i = 0; i < info.getRendererCount(); i++) {
                            if (info.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                                String rendererName = info.getRendererName(i);
                                // The renderer name is matched case-insensitively for "ffmpeg",
                                // and the result decides which of the two override slots takes the
                                // index.
                                boolean isFfmpeg = rendererName.toLowerCase().contains("ffmpeg");

                                TrackGroupArray groups = info.getTrackGroups(i);
                                for (int j = 0; j < groups.length; j++) {
                                    String groupId = groups.get(j).getFormat(0).language;
                                    if (groupId != null && groupId.equals(PlayerActivity.lastStreamUrl)) {
                                        // The slot for the other renderer kind is cleared with -1
                                        // before the matching one gets index j. The return then
                                        // ends the whole method, so the index-based fallback below
                                        // is skipped.
                                        activity.applyAudioTrackOverride(-1, !isFfmpeg);
                                        activity.applyAudioTrackOverride(j, isFfmpeg);
                                        return;
                                    }
                                }
                            }
                        }

                        // 按上次的轨道序号恢复
                        TrackGroupArray groups = activity.getRendererTrackGroups(false);
                        // Runs only when no language matched. The index must fall inside the group
                        // array: with 3 groups, index 2 is applied and 3 is skipped. The true slot
                        // is cleared before the false slot gets the index.
                        if (groups != null && PlayerActivity.lastRendererIndex >= 0 && PlayerActivity.lastRendererIndex < groups.length) {
                            activity.applyAudioTrackOverride(-1, true);
                            activity.applyAudioTrackOverride(PlayerActivity.lastRendererIndex, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides loading indicators, logs diagnostics, builds a user message, then takes the first path
     * that applies. In order these are: a user-agent switch for certain HTTP codes, quiet network
     * retries during the warm-up window, a software-decoder replay for renderer errors, the m3u8,
     * dash, mp4 protocol ladder, and finally up to five plain retries before the error is shown.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // 滚圈结束
        if (activity.initialLoadingSpinner != null) activity.initialLoadingSpinner.setVisibility(View.GONE);

        if (activity.isLoadingOverlayShown) {
            activity.isLoadingOverlayShown = false;
            activity.setTimeBarColor(false);
        }

        // getSourceException is only called for TYPE_SOURCE, the one type where it applies.
        Log.e("PLAYER_DEBUG", "onPlayerError: type=" + error.type + " videoType=" + activity.streamFormat + " retry=" + activity.errorCount);
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            Log.e("PLAYER_DEBUG", "Source: " + error.getSourceException().getMessage());
        }

        // 排查异常: 打印完整异常信息、格式和解码器
        try {
            // All diagnostic logging sits inside this try, so an exception while dumping is logged
            // and does not stop the recovery logic that follows.
            String type;
            Throwable root;
            // Maps the error type to a label and a root throwable. REMOTE uses getCause because it
            // has no typed accessor here, and every other type falls to the unexpected-exception
            // accessor.
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    type = "SOURCE";
                    root = error.getSourceException();
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    type = "RENDERER";
                    root = error.getRendererException();
                    break;
                case ExoPlaybackException.TYPE_REMOTE:
                    type = "REMOTE";
                    root = error.getCause();
                    break;
                default:
                    type = "UNEXPECTED";
                    root = error.getUnexpectedException();
                    break;
            }

            android.util.Log.e("MOVIEDBG", "PLAYERR type=" + type
                    + " videoType=" + activity.streamFormat
                    + " decoderPref=" + activity.decoderPreference
                    + " forcedSW=" + activity.forceSoftwareDecoder
                    + " srcRetry=" + activity.errorCount
                    + " retry=" + activity.retryAttempt
                    + " httpCode=" + PlayerActivity.getHttpErrorCode(error)
                    + " url=" + activity.currentUrl);

            // 完整异常链 (cause chain)
            StringBuilder chain = new StringBuilder();
            Throwable cur = root;
            // The length is checked before each append, so the last entry can push the text past
            // 1600 characters. The check at the self-cause step stops a throwable that names
            // itself as its cause from looping forever.
            while (cur != null && chain.length() < 1600) {
                chain.append(cur.getClass().getName()).append(": ")
                        .append(cur.getMessage()).append("  <-  ");
                if (cur.getCause() == cur) break;
                cur = cur.getCause();
            }
            android.util.Log.e("MOVIEDBG", "PLAYERR causeChain=" + chain);

            // 解码器级别详情：mimeType、尝试过的 codec、是否 secure required
            if (root instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Only a decoder-initialization failure carries mime type, codec info, the secure
                // flag and diagnostic info, so this extra line is logged just for that case.
                MediaCodecRenderer.DecoderInitializationException die =
                        (MediaCodecRenderer.DecoderInitializationException) root;
                android.util.Log.e("MOVIEDBG", "PLAYERR DecoderInit: mimeType=" + die.mimeType
                        + " decoderName=" + die.codecInfo
                        + " secureRequired=" + die.secureDecoderRequired
                        + " diagnosticInfo=" + die.diagnosticInfo);
            }

            //打印当前出错的格式
            if (PlayerActivity.player != null) {
                Format videoFormat = PlayerActivity.player.getVideoFormat();
                Format audioFormat = PlayerActivity.player.getAudioFormat();
                android.util.Log.e("MOVIEDBG", "PLAYERR videoFormat=" + (videoFormat != null
                        ? videoFormat.sampleMimeType + " " + videoFormat.width + "x" + videoFormat.height
                        + " codecs=" + videoFormat.codecs : "null")
                        + " audioFormat=" + (audioFormat != null
                        ? audioFormat.sampleMimeType + " ch=" + audioFormat.channelCount
                        + " codecs=" + audioFormat.codecs : "null"));

                //查询当前设备支持的解码器
                if (videoFormat != null && videoFormat.sampleMimeType != null) {
                    try {
                        // Lists the decoders for the video mime type without requiring secure or
                        // tunneling support. A separate try keeps a failed query from cutting off
                        // the outer dump.
                        List<MediaCodecInfo> decoders = MediaCodecSelector.DEFAULT
                                .getDecoderInfos(videoFormat.sampleMimeType, false, false);
                        StringBuilder decoderNames = new StringBuilder();
                        for (MediaCodecInfo decoderInfo : decoders) {
                            decoderNames.append(decoderInfo.name).append(", ");
                        }
                        android.util.Log.e("MOVIEDBG", "PLAYERR availableDecoders["
                                + videoFormat.sampleMimeType + "]=" + decoderNames);
                    } catch (Exception decoderException) {
                        android.util.Log.e("MOVIEDBG", "PLAYERR decoder-list error: " + decoderException);
                    }
                }
            }
        } catch (Exception dumpException) {
            android.util.Log.e("MOVIEDBG", "PLAYERR debug-dump failed: " + dumpException);
        }

        // 显示错误信息
        String errorMessage = error.type == ExoPlaybackException.TYPE_SOURCE
                ? activity.getString(R.string.player_error_source)
                : activity.getString(R.string.player_error_playback);
        StringBuilder msg = new StringBuilder(errorMessage);
        int errorCode = PlayerActivity.getHttpErrorCode(error);
        // A positive HTTP code adds a localized response-code line; otherwise the simple class
        // name of the deepest cause is added instead.
        if (errorCode > 0) {
            msg.append("\n").append(activity.getString(R.string.player_error_response_code, errorCode));
        } else {
            // Walks to the deepest cause and stops at a self-referencing cause. For a chain A
            // caused by B caused by C, currentException ends as C.
            Throwable currentException = error.type == ExoPlaybackException.TYPE_SOURCE ? error.getSourceException() : error.getCause();

            // 找到最底层的异常
            while (currentException != null && currentException.getCause() != null
                    && currentException.getCause() != currentException) {
                currentException = currentException.getCause();
            }

            if (currentException != null) {
                String simpleName = currentException.getClass().getSimpleName();
                if (!simpleName.isEmpty()) {
                    msg.append("\n").append(simpleName);
                }
            }
        }
        String finalErrorMsg = msg.toString();

        // 特定 HTTP 状态码时重新加载一次
        if (!activity.useBrowserUserAgent && error.type == ExoPlaybackException.TYPE_SOURCE) {
            // Only the first InvalidResponseCodeException in the chain is checked. A 403 sets
            // useBrowserUserAgent, clears both counters and restarts, while a 404 breaks out and
            // falls through. Once the flag is true, this switch does not run again.
            Throwable source = error.getSourceException();
            boolean auth403 = false;
            while (source != null) {
                if (source instanceof HttpDataSource.InvalidResponseCodeException) {
                    int code = ((HttpDataSource.InvalidResponseCodeException) source).responseCode;
                    if (code == 401 || code == 403 || code == 406 || code == 416 || code == 429 || code == 451) {
                        auth403 = true;
                    }
                    break;
                }
                source = source.getCause();
            }
            if (auth403) {
                activity.useBrowserUserAgent = true;
                activity.errorCount = 0;
                activity.retryAttempt = 0;
                activity.releasePlayer();
                activity.startPlayback();
                return;
            }
        }

        boolean isNetworkError = false;
        // InvalidResponseCodeException is a subclass of HttpDataSourceException, so it is tested
        // first. For it, the status code decides through isRetryableCode, while any other HTTP
        // source exception counts as a network error. The loop stops at the first HTTP exception
        // found.
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            Throwable current = error.getSourceException();
            while (current != null) {
                if (current instanceof HttpDataSource.InvalidResponseCodeException) {
                    int code = ((HttpDataSource.InvalidResponseCodeException) current).responseCode;
                    isNetworkError = HttpResponseUtil.isRetryableCode(code);
                    break;
                } else if (current instanceof HttpDataSource.HttpDataSourceException) {
                    isNetworkError = true;
                    break;
                }
                if (current.getCause() == current) break;
                current = current.getCause();
            }
        }

        if (isNetworkError) {
            HttpDataSource.InvalidResponseCodeException panelEx = PlayerActivity.getInvalidResponseException(error);
            // While isRecentPlayback is true, a network error is retried quietly without showing
            // the error.
            if (activity.isRecentPlayback()) {
                // 预热窗口内静默重试
                activity.urlRetryCount++;
                // The delay grows by one second per retry and is capped at 3000 ms. Count 1 gives
                // 1000 ms, count 2 gives 2000 ms, and count 3 or more gives 3000 ms.
                long delay = Math.min(3000L, 1000L * Math.max(1, activity.urlRetryCount));
                Log.w("PLAYER_DEBUG", "warm-up retry #" + activity.urlRetryCount + " in " + delay + "ms http="
                        + (panelEx != null ? panelEx.responseCode : "none")
                        + " panel=" + (panelEx != null ? HttpResponseUtil.describeHeaders(panelEx.headerFields) : null));
                activity.setLoadingVisible(true);
                String panelUrlForRetry = activity.getCurrentUrlString();
                // Clearing the handler first drops any earlier pending retry, so only the latest
                // one can fire. The lambda restarts only if the URL is unchanged, so switching
                // sources during the delay, or a null URL, cancels the retry.
                activity.retryHandler.removeCallbacksAndMessages(null);
                activity.retryHandler.postDelayed(() -> {
                    // 仍是同一地址时才重试
                    if (panelUrlForRetry != null && panelUrlForRetry.equals(activity.getCurrentUrlString())) {
                        activity.releasePlayer();
                        activity.startPlayback();
                    }
                }, delay);
                return;
            }

            Log.w("PLAYER_DEBUG", "warm-up window spent after " + activity.urlRetryCount
                    + " quiet retries -> error");
            // Once the warm-up window has passed, the response headers are appended to the message
            // when they can be described. The counters are then reset and the error is shown with
            // no further retries.
            if (panelEx != null) {
                String headers = HttpResponseUtil.describeHeaders(panelEx.headerFields);
                if (headers != null) {
                    finalErrorMsg = finalErrorMsg + "\n" + headers;
                }
            }
            activity.resetRetryState();
            activity.retryAttempt = 0;
            activity.errorCount = 0;
            activity.setLoadingVisible(false);
            if (activity.playerView != null) activity.playerView.setCustomErrorMessage(null);
            activity.showPlaybackError(finalErrorMsg);
            return;
        }

        // A non-retryable HTTP response jumps errorCount to 3. The three protocol branches need
        // counts of 0, at most 1 and at most 2, so this error skips the ladder and goes straight
        // to the plain retry counter.
        if (PlayerActivity.getInvalidResponseException(error) != null && activity.errorCount < 3) {
            activity.errorCount = 3;
        }

        // The first renderer error replays once with forceSoftwareDecoder set. A second one shows the
        // codec message instead of entering the protocol ladder.
        if (error.type == ExoPlaybackException.TYPE_RENDERER && !activity.forceSoftwareDecoder) {
            activity.forceSoftwareDecoder = true;
            activity.errorCount = 0;
            activity.retryAttempt = 0;
            activity.releasePlayer();
            activity.startPlayback();
            return;
        }

        if (error.type == ExoPlaybackException.TYPE_RENDERER && activity.forceSoftwareDecoder) {
            activity.retryAttempt = 0;
            activity.errorCount = 0;
            activity.setLoadingVisible(false);
            if (activity.playerView != null) activity.playerView.setCustomErrorMessage(null);
            activity.showPlaybackError(activity.getString(R.string.player_error_codec_unsupported));
            return;
        }

        // errorCount records the ladder step. Starting from "mp4" with count 0, the first error
        // switches to m3u8 (count 1), the next to dash (count 2), the next back to mp4 (count 3),
        // and any further error is counted as a retry. Starting from "m3u8", the first branch is
        // skipped and dash is tried with count 2. Errors that are not source errors never enter
        // the ladder.
        boolean isSourceError = error.type == ExoPlaybackException.TYPE_SOURCE;

        // 1. 优先尝试切换协议
        if (isSourceError && activity.errorCount == 0 && !"m3u8".equals(activity.streamFormat)) {
            activity.errorCount = 1;
            activity.streamFormat = "m3u8";
            activity.releasePlayer();
            activity.startPlayback();
        } else if (isSourceError && activity.errorCount <= 1 && !"dash".equals(activity.streamFormat)) {
            activity.errorCount = 2;
            activity.streamFormat = "dash";
            activity.releasePlayer();
            activity.startPlayback();
        } else if (isSourceError && activity.errorCount <= 2 && !"mp4".equals(activity.streamFormat)) {
            activity.errorCount = 3;
            activity.streamFormat = "mp4";
            activity.releasePlayer();
            activity.startPlayback();
        } else {
            // 2. 如果协议已经轮过了，进入失败计数重试
            activity.retryAttempt++;
            // retryAttempt is incremented before this check, so attempts 1 to 5 show a toast and
            // restart, while the sixth failure shows the final message and resets both counters.
            if (activity.retryAttempt > 5) {
                // 最终失败：显示错误信息
                activity.retryAttempt = 0;
                activity.errorCount = 0;
                activity.setLoadingVisible(false);
                if (activity.playerView != null) activity.playerView.setCustomErrorMessage(null);
                activity.showPlaybackError(finalErrorMsg);
            } else {
                // 使用 Toast 提示重连 (Toast reconnecting)
                Toast.makeText(activity, activity.getString(R.string.player_playback_error_retry, activity.retryAttempt), Toast.LENGTH_SHORT).show();
                // The restart runs right away, with no delay, unlike the warm-up retries.
                activity.releasePlayer();
                activity.startPlayback();
            }
        }
    }

    // 音频会话变化时重新创建响度增强器
    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        // The previous enhancer is released first. If the constructor throws, the static field is
        // set to null, so it does not keep pointing at the released instance.
        if (PlayerActivity.loudnessEnhancer != null) {
            PlayerActivity.loudnessEnhancer.release();
        }
        try {
            PlayerActivity.loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            PlayerActivity.loudnessEnhancer = null;
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Unlike the READY path, there is no check that width and height are above 0 here, so
        // every reported size is passed on.
        PlayerActivity.showResolution(activity, videoSize.width, videoSize.height, false);
    }

    /**
     * Keeps the screen on only while playing, flips the picture-in-picture action between pause
     * and play, adjusts the controller's auto-hide timeout unless the controller is locked, and
     * marks the surface not ready whenever playback stops.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // 播放时保持屏幕常亮 (Keep screen on during playback)
        activity.playerView.setKeepScreenOn(isPlaying);

        // 同步系统 PiP 按钮状态 (Sync system PiP button state)
        if(activity.isPipSupported()) {
            if (isPlaying) {
                // The pause icon and label are shown while playing; the else branch shows play
                // while paused.
                activity.updatePipActions(R.drawable.ic_pause_24dp, R.string.exo_controls_pause_description, 2, 2);
            } else {
                activity.updatePipActions(R.drawable.ic_play_arrow_24dp, R.string.exo_controls_play_description, 1, 1);
            }
        }

        // 管理控制器自动隐藏策略
        if(!PlayerActivity.isControllerLocked) {
            if (isPlaying) {
                // lastDispatchPlay is consumed here, so only the first playing callback after a
                // play press gets the 1666 ms timeout; later ones get 5000 ms.
                if (PlayerActivity.lastDispatchPlay) {
                    // 刚按下 Play, 快速隐藏原生 controller (1666ms)
                    activity.playerView.setControllerShowTimeoutMs(1666);
                    PlayerActivity.lastDispatchPlay = false;
                    PlayerActivity.isControlsHidden = true;
                } else {
                    // 正常播放中, 恢复 5 秒默认超时
                    activity.playerView.setControllerShowTimeoutMs(5000);
                }
            } else {
                // A timeout of -1 keeps the controller visible while paused, until it is hidden
                // another way.
                activity.playerView.setControllerShowTimeoutMs(-1);
            }
        }

        if (!isPlaying) {
            // Runs even while the controller is locked, so any stop, including a pause, clears
            // isSurfaceReady.
            activity.isSurfaceReady = false;
        }
    }

}
