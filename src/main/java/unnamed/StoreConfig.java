package unnamed;

/** Stands for transport-runtime's EventStoreConfig (copied internals). */
public final class StoreConfig {
    public int loadBatchSize;
}
