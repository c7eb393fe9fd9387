/*
 * Two reasons a logged event can be dropped: retries used up, or a payload that is not valid.
 */
package unnamed;

/** Stands for transport-runtime's LogEventDropped.Reason (copied internals); spelling as the library's. */
public enum DropReason {
    MAX_RETRIES_REACHED, INVALID_PAYLOD
}
