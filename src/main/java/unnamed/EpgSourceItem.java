/*
 * Callbacks for one download: running byte counts, then success with the source or failure with a
 * message.
 */
package unnamed;

import com.cymemex.player.GetterSetter.EpgSource;

/** Listener of one EPG source download (EpgSourceManager / BackgroundTask 10); called on the main thread. */
public interface EpgSourceItem {
    void onProgress(long bytes);

    void onDownloaded(EpgSource source);

    void onFailed(String message);
}
