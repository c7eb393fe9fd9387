/*
 * An event that turns back into a builder, so changed copies are made from it.
 */
package unnamed;

/** Stands for transport-runtime's EventInternal (copied internals). */
public abstract class EventRecord {
    public abstract EventRecordBuilder toBuilder();
}
