/*
 * A single character class, so one match anywhere, including a NUL character, marks the name as
 * unusable.
 */
package unnamed;

import java.util.regex.Pattern;

/** Characters a file name typed by the user must not contain (path separators, reserved ones). */
public final class FilePatterns {
    public static final Pattern namePattern = Pattern.compile("[\\\\/:*?\"<>|\\x00]");
}
