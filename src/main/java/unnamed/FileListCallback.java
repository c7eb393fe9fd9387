package unnamed;

/** Marks a screen that shows a list of files loaded by RecordingLoadTask. */
public interface FileListCallback {
}
