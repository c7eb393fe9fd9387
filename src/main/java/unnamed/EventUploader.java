/*
 * Holds the two stores an uploader uses: one for events and one for health data.
 */
package unnamed;

/** Stands for transport-runtime's Uploader (copied internals): its event and health stores. */
public final class EventUploader {
    public EventDatabase eventStore;
    public EventDatabase healthStore;
}
