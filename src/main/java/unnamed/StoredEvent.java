/*
 * Immutable record that ties a stored event to its row id and the delivery context it is sent
 * under.
 */
package unnamed;

/** Stands for transport-runtime's PersistedEvent (copied internals). */
public final class StoredEvent {

    public final long id;
    public final DeliveryContext context;
    public final EventRecord event;

    public StoredEvent(long id, DeliveryContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
