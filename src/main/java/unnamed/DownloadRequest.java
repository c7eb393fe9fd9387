/*
 * Fetch Request for one file, built from its URL and file path, whose priority is set from the
 * app's DownloadPriority.
 */
package unnamed;

import com.cymemex.player.fetch.fetch2.Request;

/** A Fetch request for one movie or episode file. */
public final class DownloadRequest extends Request {
    public DownloadRequest(String url, String file) {
        super(url, file);
    }

    /**
     * This is an overload, not an override: it unwraps the enum and calls the superclass
     * setPriority(Priority).
     */
    public final void setPriority(DownloadPriority priority) {
        setPriority(priority.priority);
    }
}
