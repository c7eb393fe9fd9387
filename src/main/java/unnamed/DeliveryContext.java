/*
 * Abstract holder of an event priority; withPriority returns a context for another priority.
 */
package unnamed;

/** Stands for transport-runtime's TransportContext (copied internals). */
public abstract class DeliveryContext {

    public EventPriority priority;

    public abstract DeliveryContext withPriority(EventPriority priority);
}
