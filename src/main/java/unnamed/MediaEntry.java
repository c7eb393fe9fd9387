package unnamed;

import java.io.File;

/** One downloaded media file found by MediaFileScanner. */
public final class MediaEntry {

    public final File file;
    // File name without its extension ("12345" for "12345.mkv").
    public final String name;
    public final String path;
    public final long size;
    public final long timestamp;
    public final String group;

    public MediaEntry(File file, String group) {
        this.file = file;
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        this.name = dot > 0 ? fileName.substring(0, dot) : fileName;
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.timestamp = file.lastModified();
        this.group = group;
    }
}
