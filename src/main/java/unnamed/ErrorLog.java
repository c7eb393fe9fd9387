/*
 * Holds one static helper that writes an error-level Android log line.
 */
package unnamed;

import android.util.Log;

/** Error logging shared by background loaders. */
public final class ErrorLog {

    /** Logs prefix followed by the exception message under tag. */
    public static void logError(Exception e, StringBuilder prefix, String tag) {
        // append changes the caller's builder, so reusing one prefix keeps earlier messages in it.
        Log.e(tag, prefix.append(e.getMessage()).toString());
    }
}
