package unnamed;

import java.io.File;
import java.util.ArrayList;

/** A downloaded series: root/category/container, possibly found under several roots. */
public final class MediaGroup {

    public final String category;
    public final String name;
    public final ArrayList<MediaSubgroup> subgroups = new ArrayList<>();
    public final ArrayList<File> folders = new ArrayList<>();

    public MediaGroup(String category, String name) {
        this.category = category;
        this.name = name;
    }

    /** Entries across all subgroups. */
    public final int count() {
        int total = 0;
        for (MediaSubgroup sub : subgroups) {
            total += sub.entries.size();
        }
        return total;
    }
}
