package unnamed;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;

/**
 * The player's media-session callbacks (0 media buttons, 1 metadata) and settings sub-menu
 * choices (2 decoder, 3 quality, 4 audio track, 5 subtitle, 6 repeat, 7 buffer).
 */
public final class MediaCallbacks implements MediaSessionConnector.MediaButtonEventHandler,
        MediaSessionConnector.MediaMetadataProvider, SubMenuItemListener {
    public final PlayerActivity activity;
    public final int type;
    public final Object payload;

    public MediaCallbacks(PlayerActivity activity, int type) {
        this(activity, type, null);
    }

    public MediaCallbacks(PlayerActivity activity, int type, Object payload) {
        this.activity = activity;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final boolean onMediaButtonEvent(Player player, ControlDispatcher controlDispatcher, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) return false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (event.getAction() == KeyEvent.ACTION_DOWN) this.activity.dispatchPlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) this.activity.playNextEpisode();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (event.getAction() == KeyEvent.ACTION_DOWN) this.activity.playPreviousEpisode();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final MediaMetadataCompat getMetadata(Player player) {
        CharSequence title = this.activity.titleView != null ? this.activity.titleView.getText() : null;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                        title != null && title.length() > 0 ? title.toString() : this.activity.contentName);
        long duration = player.getDuration();
        if (duration != C.TIME_UNSET) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }
        return builder.build();
    }

    @Override
    public final void onPlaybackSpeedSelected(int which) {
        PlayerActivity a = this.activity;
        switch (this.type) {
            case 2: {
                // Stored as the VOD decoder getSecondaryDecoder reads; "native" lets the player choose.
                String decoder = which == 1 ? "hardware" : which == 2 ? "software" : "native";
                PlayerSettings.getInstance(a).prefs.edit().putString("decoderVod", decoder).apply();
                a.decoderPreference = decoder;
                a.releasePlayer();
                a.startPlayback();
                a.updateSettingsMenu();
                break;
            }
            case 3: {
                // "720p" caps the video height at 720; a label without a number removes the cap.
                String digits = ((ArrayList<String>) this.payload).get(which).replaceAll("[^0-9]", "");
                DefaultTrackSelector.ParametersBuilder builder = a.trackSelector.buildUponParameters();
                if (digits.isEmpty()) {
                    builder.clearVideoSizeConstraints();
                } else {
                    builder.setMaxVideoSize(Integer.MAX_VALUE, Integer.parseInt(digits));
                }
                a.trackSelector.setParameters(builder);
                break;
            }
            case 4: {
                int[] row = ((ArrayList<int[]>) this.payload).get(which);
                if (row[0] == -1) {
                    a.applyAudioTrackOverride(-1, false);
                    a.applyAudioTrackOverride(-1, true);
                } else {
                    a.applyAudioTrackOverride(row[0], row[1] == 1);
                }
                break;
            }
            case 5:
                a.applyTextTrackOverride(which == 0 ? a.noTrackValue : which - 2);
                break;
            case 6:
                setRepeat(which);
                break;
            case 7:
                PlayerSettings.getInstance(a).prefs.edit().putInt("vodBufferMs", ((int[]) this.payload)[which]).apply();
                break;
            default:
                break;
        }
    }

    /** 0 off, 1 repeat one, 2 A-B loop: first choice marks A, the second marks B and starts looping. */
    private void setRepeat(int which) {
        PlayerActivity a = this.activity;
        Player player = PlayerActivity.player;
        if (player == null) return;
        if (which < 2) {
            a.cancelProgressUpdates();
            player.setRepeatMode(which == 1 ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            return;
        }
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        long position = player.getCurrentPosition();
        if (a.abLoopState == 0) {
            a.loopStartMs = position;
            a.abLoopState = 1;
        } else if (a.abLoopState == 1 && position > a.loopStartMs) {
            a.loopEndMs = position;
            a.abLoopState = 2;
            player.seekTo(a.loopStartMs);
            a.scheduleProgressRefresh();
        }
    }
}
