package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;

/** A folder inside a downloaded series (a season); "" holds the files directly in the series folder. */
public final class MediaSubgroup {

    public final String name;
    // First number in the name ("Season 2" gives 2), so seasons sort numerically; 0 without one.
    public final int count;
    public final ArrayList<MediaEntry> entries = new ArrayList<>();

    public MediaSubgroup(String name) {
        this.name = name;
        Matcher m = MediaFileScanner.numberPattern.matcher(name);
        int n = 0;
        if (m.find()) {
            try {
                n = Integer.parseInt(m.group(1));
            } catch (NumberFormatException ignored) {
                // longer than an int: keep 0
            }
        }
        this.count = n;
    }
}
