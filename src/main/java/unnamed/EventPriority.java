/*
 * Event priority levels. Their ordinals follow declaration order, not urgency.
 */
package unnamed;

/** Stands for datatransport's Priority (copied internals). */
public enum EventPriority {
    DEFAULT, VERY_LOW, HIGHEST
}
