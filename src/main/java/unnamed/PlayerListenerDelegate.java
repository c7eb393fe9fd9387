/*
 * Static stand-alone handlers, one per Player.Listener callback. Each takes the listener first,
 * then that callback's own arguments. Every body is empty, so calling any of them changes neither
 * the player nor the listener, and callers can route ignored events here without side effects.
 */
package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import java.util.List;

// Player.Listener callbacks the live-screen listener ignores; each does what the interface's
// empty default method does.
public final class PlayerListenerDelegate {

    public static void onAudioAttributesChanged(Player.Listener listener, AudioAttributes audioAttributes) {
    }

    public static void onAvailableCommandsChanged(Player.Listener listener, Player.Commands commands) {
    }

    /**
     * The cues list is a raw List, so no element type is checked.
     */
    public static void onCues(Player.Listener listener, List cues) {
    }

    public static void onDeviceInfoChanged(Player.Listener listener, DeviceInfo deviceInfo) {
    }

    public static void onDeviceVolumeChanged(Player.Listener listener, int volume, boolean muted) {
    }

    /**
     * The player and the batched Events are ignored, so no combined handling of several changes
     * happens here.
     */
    public static void onEvents(Player.Listener listener, Player player, Player.Events events) {
    }

    public static void onIsLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    /**
     * Item changes are not tracked here; the reason code is dropped.
     */
    public static void onMediaItemTransition(Player.Listener listener, MediaItem mediaItem, int reason) {
    }

    public static void onMediaMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    public static void onMetadata(Player.Listener listener, Metadata metadata) {
    }

    public static void onPlayWhenReadyChanged(Player.Listener listener, boolean playWhenReady, int reason) {
    }

    public static void onPlaybackParametersChanged(Player.Listener listener, PlaybackParameters playbackParameters) {
    }

    public static void onPlaybackSuppressionReasonChanged(Player.Listener listener, int playbackSuppressionReason) {
    }

    public static void onRenderedFirstFrame(Player.Listener listener) {
    }

    public static void onRepeatModeChanged(Player.Listener listener, int repeatMode) {
    }

    public static void onShuffleModeEnabledChanged(Player.Listener listener, boolean shuffleModeEnabled) {
    }

    public static void onSkipSilenceEnabledChanged(Player.Listener listener, boolean skipSilenceEnabled) {
    }

    /**
     * Like onCues, this takes a raw List, and its contents are not inspected.
     */
    public static void onStaticMetadataChanged(Player.Listener listener, List metadataList) {
    }

    /**
     * Width and height are dropped, so nothing is resized in response.
     */
    public static void onSurfaceSizeChanged(Player.Listener listener, int width, int height) {
    }

    public static void onTimelineChanged(Player.Listener listener, Timeline timeline, int reason) {
    }

    /**
     * Track groups and selections are ignored, so track menus are not refreshed from this path.
     */
    public static void onTracksChanged(Player.Listener listener, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
    }

    public static void onVolumeChanged(Player.Listener listener, float volume) {
    }

    /**
     * Both PositionInfo values and the reason are ignored, so seeks and automatic transitions
     * trigger nothing here.
     */
    public static void onPositionDiscontinuity(Player.Listener listener, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }
}
