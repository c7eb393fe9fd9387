/*
 * Builds an EventRecord; addMetadata returns a builder, so calls chain before build.
 */
package unnamed;

/** Stands for transport-runtime's EventInternal.Builder (copied internals). */
public abstract class EventRecordBuilder {

    public abstract EventRecordBuilder addMetadata(String key, String value);

    public abstract EventRecord build();
}
