/*
 * A single callback method; which is the index of the picked row.
 */
package unnamed;

/** A row picked in an options list (playback speed, live option). */
public interface SelectionCallback {
    void onPlaybackSpeedSelected(int which);
}
