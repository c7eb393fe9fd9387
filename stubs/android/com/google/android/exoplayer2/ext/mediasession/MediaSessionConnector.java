/**
 * Stand-in for ExoPlayer's media-session extension (extension-mediasession 2.14.2 MediaSessionConnector),
 * with the members the app calls. It hands the player's state to androidx.media's MediaSessionCompat and
 * the session's transport controls back to the player.
 */
package com.google.android.exoplayer2.ext.mediasession;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

public final class MediaSessionConnector {

    public interface MediaButtonEventHandler {
        /** Returns true if the event was handled. */
        boolean onMediaButtonEvent(Player player, ControlDispatcher controlDispatcher, Intent mediaButtonEvent);
    }

    public interface MediaMetadataProvider {
        MediaMetadataCompat getMetadata(Player player);
    }

    /**
     * A fixed set, offered whatever the player can do; the library builds the actions from the
     * player's available commands and its own enabled-actions setting.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;

    public final MediaSessionCompat mediaSession;
    private final ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            invalidate();
        }
    };
    private Player player;
    private MediaButtonEventHandler mediaButtonEventHandler;
    private MediaMetadataProvider mediaMetadataProvider;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mediaSession.setCallback(new SessionCallback(), new Handler(looper));
    }

    public final void setPlayer(Player player) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        invalidate();
    }

    public final void setMediaButtonEventHandler(MediaButtonEventHandler handler) {
        this.mediaButtonEventHandler = handler;
    }

    public final void setMediaMetadataProvider(MediaMetadataProvider provider) {
        this.mediaMetadataProvider = provider;
        invalidate();
    }

    /** Copies the player's state and metadata to the session. */
    private void invalidate() {
        Player p = player;
        PlaybackStateCompat.Builder state = new PlaybackStateCompat.Builder().setActions(ACTIONS);
        if (p == null) {
            state.setState(PlaybackStateCompat.STATE_NONE, 0, 0f);
        } else {
            int s;
            switch (p.getPlaybackState()) {
                case Player.STATE_BUFFERING:
                    s = p.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
                    break;
                case Player.STATE_READY:
                    s = p.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                    break;
                case Player.STATE_ENDED:
                    s = PlaybackStateCompat.STATE_STOPPED;
                    break;
                // An idle player maps to STATE_NONE even after a playback error; the library
                // reports STATE_ERROR with a message from its error provider.
                default:
                    s = PlaybackStateCompat.STATE_NONE;
            }
            state.setState(s, p.getCurrentPosition(), p.getPlaybackParameters().speed);
        }
        mediaSession.setPlaybackState(state.build());
        MediaMetadataProvider provider = mediaMetadataProvider;
        mediaSession.setMetadata(p != null && provider != null ? provider.getMetadata(p) : null);
    }

    /**
     * Commands go to the player without checking that the action is enabled, unlike the library,
     * and queue, rating and custom actions are not handled at all.
     */
    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            if (player == null) {
                return;
            }
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                controlDispatcher.dispatchPrepare(player);
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), 0);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        }

        @Override
        public void onPause() {
            if (player != null) {
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
            }
        }

        @Override
        public void onStop() {
            if (player != null) {
                controlDispatcher.dispatchStop(player, true);
            }
        }

        @Override
        public void onSeekTo(long positionMs) {
            if (player != null) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), positionMs);
            }
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            MediaButtonEventHandler handler = mediaButtonEventHandler;
            boolean handled = player != null && handler != null
                    && handler.onMediaButtonEvent(player, controlDispatcher, mediaButtonEvent);
            return handled || super.onMediaButtonEvent(mediaButtonEvent);
        }
    }
}
