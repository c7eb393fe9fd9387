package unnamed;

import android.net.Uri;

/** Result of an OpenSubtitles lookup, on the main thread; remaining is the daily quota left (-1 unknown). */
public interface SubtitleCallback {
    void onSubtitleReady(Uri uri, int remaining);

    void onSubtitleError(String message);
}
