package unnamed;

/** Stands for transport-runtime's SQLiteEventStore.Metadata (copied internals). */
public final class MetadataEntry {

    public final String key;
    public final String value;

    public MetadataEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
