/*
 * Static helpers the player screen calls for its controls and on-screen text. The only state is
 * boostLevel, which adjustVolume keeps across calls and applies to the shared
 * PlayerActivity.loudnessEnhancer. Time strings use Locale.US so digits stay ASCII whatever the
 * device locale.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.cymemex.player.CustomPlayerUI.CustomStyledPlayerView;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;

import java.io.File;
import java.util.Locale;

/** Small helpers of the full-screen player. */
public final class PlayerUtils {

    /** Disabled buttons stay visible but dimmed. */
    public static void setButtonEnabled(Context context, View button, boolean enabled) {
        if (button == null) return;
        button.setEnabled(enabled);
        // Re-enabling restores alpha 1.0, so toggling never leaves a button dimmed.
        button.setAlpha(enabled ? 1.0f : 0.38f);
    }

    /** True for a local file or content URI that can be opened now. */
    public static boolean isUriAvailable(Context context, Uri uri) {
        if (uri == null) return false;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Opening a read descriptor is the test, and try-with-resources closes it at once. Any
            // failure, such as a revoked permission or a missing document, returns false.
            try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                return fd != null;
            } catch (Exception e) {
                return false;
            }
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        // Every other scheme, including network ones, counts as unavailable.
        return false;
    }

    /** "+1:05" / "-0:30" for a seek preview offset. */
    public static CharSequence formatSeekOffset(long offsetMs) {
        // Example: -30000 gives "-" plus formatTime(30000), which is "-0:30". Zero gets "+".
        return (offsetMs < 0 ? "-" : "+") + formatTime(Math.abs(offsetMs));
    }

    /** "1:02:03" with hours, else "2:03". */
    public static String formatTime(long timeMs) {
        // Negative times clamp to 0 and leftover milliseconds are truncated. Example: 3,723,000 ms
        // is 3723 s with 1 hour, giving "1:02:03"; 123,000 ms gives "2:03".
        long seconds = Math.max(0L, timeMs) / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60L) % 60L, seconds % 60L);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * Boost steps from 0 to 10, shared by every caller. Reset to 0 when the enhancer rejects a
     * setting.
     */
    private static int boostLevel;

    /**
     * One media-volume step. At full volume a fresh press (not auto-repeat) raises the loudness
     * boost instead, up to 10 steps of 2 dB; lowering removes the boost first.
     */
    public static void adjustVolume(AudioManager audioManager, CustomStyledPlayerView playerView, boolean raise, boolean canBoost) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LoudnessEnhancer enhancer = PlayerActivity.loudnessEnhancer;
        // A raise adds a boost step only when the stream is at its maximum, boosting is allowed,
        // an enhancer exists and fewer than 10 steps are used. Otherwise it changes the stream
        // volume.
        if (raise && volume >= max && canBoost && enhancer != null && boostLevel < 10) {
            boostLevel++;
        } else if (!raise && boostLevel > 0) {
            boostLevel--;
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
            // The volume is read again so the label shows the level after the adjustment.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if (enhancer != null) {
            try {
                // Target gain is in millibels: step 3 gives 600 mB, which is 6 dB. The enhancer is
                // switched off at step 0.
                enhancer.setTargetGain(boostLevel * 200);
                enhancer.setEnabled(boostLevel > 0);
            } catch (RuntimeException e) {
                boostLevel = 0;
            }
        }
        // Example: volume 15 with boost 3 shows " 15 +3"; with no boost just " 15".
        playerView.setCustomErrorMessage(boostLevel > 0 ? " " + volume + " +" + boostLevel : " " + volume);
    }

    /** The file name without its extension, used when a subtitle names no language. */
    public static String getFileLabel(Context context, Uri uri) {
        String name = DocumentUriUtils.getFileName(uri);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: ".srt" stays ".srt", while "movie.en.srt" gives
        // "movie.en".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
