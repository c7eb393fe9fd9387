/*
 * A mutable box around a File, so the file can be swapped after construction.
 */
package unnamed;

import java.io.File;

/** The downloaded file a rename dialog works on; updated to the new file after a rename. */
public final class RenameTarget {
    public File file;

    public RenameTarget(File file) {
        this.file = file;
    }
}
