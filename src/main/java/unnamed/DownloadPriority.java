/*
 * Wraps the Fetch library's Priority values so callers choose from the app's own enum, which has
 * HIGH as its only constant.
 */
package unnamed;

import com.cymemex.player.fetch.fetch2.Priority;

/** Download priorities the app picks, as Fetch priorities. */
public enum DownloadPriority {
    HIGH(Priority.HIGH);

    public final Priority priority;

    DownloadPriority(Priority priority) {
        this.priority = priority;
    }
}
