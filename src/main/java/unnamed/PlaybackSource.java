/*
 * Holds what the player is showing: the media, subtitle and scope URIs, plus view settings read
 * once from the default preferences when the object is built. It also holds a positions map read
 * back from the app-private file. setMedia clears the subtitle and the three track indexes so
 * nothing carries over from earlier media. saveTrackSettings keeps the chosen tracks in memory but
 * writes only resizeMode and scale back to preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.LinkedHashMap;

/** The player's current media and its remembered settings (default preferences + "positions" file). */
public final class PlaybackSource {
    public final Context context;
    public final SharedPreferences prefs;
    public Uri mediaUri;
    public Uri subtitleUri;
    public Uri scopeUri;
    public boolean askScope;
    public boolean autoPip;
    public int brightness;
    public int resizeMode;
    public float scale;
    // Saved track indexes (noTrackValue / -1 / group index): audio, ffmpeg audio, text.
    public int audioTrack = -1;
    public int ffmpegAudioTrack = -1;
    public int subtitleTrack = -1;
    public LinkedHashMap positions = new LinkedHashMap();

    public PlaybackSource(PlayerActivity activity) {
        this.context = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String scope = this.prefs.getString("scopeUri", null);
        // A missing scopeUri preference leaves the field null instead of passing null to
        // Uri.parse.
        this.scopeUri = scope == null ? null : Uri.parse(scope);
        this.askScope = this.prefs.getBoolean("askScope", true);
        this.autoPip = this.prefs.getBoolean("autoPip", false);
        // Brightness is -1 when nothing has been saved.
        this.brightness = this.prefs.getInt("brightness", -1);
        this.resizeMode = this.prefs.getInt("resizeMode", 0);
        this.scale = this.prefs.getFloat("scale", 1.0f);
        // try-with-resources closes both streams. Any failure is swallowed, including a missing
        // file, an unreadable stream or a stored object that is not a LinkedHashMap (a
        // ClassCastException), so the empty map from the field initializer stays.
        try (FileInputStream in = activity.openFileInput("positions"); ObjectInputStream objectIn = new ObjectInputStream(in)) {
            this.positions = (LinkedHashMap) objectIn.readObject();
        } catch (Exception ignored) {
            // No positions saved yet.
        }
    }

    /** New media: its sidecar subtitle and saved tracks are looked up again. */
    public final void setMedia(Context context, Uri uri, String type) {
        this.mediaUri = uri;
        // The subtitle and track choices belonged to the previous media, so they are reset before
        // anything looks them up again.
        this.subtitleUri = null;
        this.audioTrack = -1;
        this.ffmpegAudioTrack = -1;
        this.subtitleTrack = -1;
    }

    public final void setSubtitleUri(Uri uri) {
        this.subtitleUri = uri;
    }

    public final void saveTrackSettings(int audioTrack, int ffmpegAudioTrack, int textTrack, int resizeMode, float scale) {
        this.audioTrack = audioTrack;
        this.ffmpegAudioTrack = ffmpegAudioTrack;
        this.subtitleTrack = textTrack;
        this.resizeMode = resizeMode;
        this.scale = scale;
        // Only resizeMode and scale reach preferences, through an asynchronous apply(). The track
        // indexes live in this object alone, and the constructor never reads them back.
        this.prefs.edit().putInt("resizeMode", resizeMode).putFloat("scale", scale).apply();
    }
}
