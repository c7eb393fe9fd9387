/*
 * Groups a cache's counters into one immutable object whose fields are set only through the
 * constructor.
 */
package unnamed;

/** The counters of CacheStats at one moment (picasso StatsSnapshot). */
public final class CacheStatsSnapshot {
    public final int entryCount;
    public final int size;
    public final long hitCount;
    public final long missCount;
    public final long totalReadBytes;
    public final long totalWriteBytes;
    public final long downloadCount;
    public final long totalDownloadBytes;
    public final long transformCount;
    public final long totalTransformBytes;
    public final int pendingCount;
    public final int retryCount;
    public final int cancelCount;
    public final long timestamp;

    /**
     * Arguments are positional and many share a type: five ints (entryCount, size, pendingCount,
     * retryCount, cancelCount) and nine longs, ending with timestamp. A caller that swaps two of
     * the same type still compiles, so the order must match the field list exactly.
     */
    public CacheStatsSnapshot(int entryCount, int size, long hitCount, long missCount, long totalReadBytes,
                              long totalWriteBytes, long downloadCount, long totalDownloadBytes, long transformCount,
                              long totalTransformBytes, int pendingCount, int retryCount, int cancelCount, long timestamp) {
        this.entryCount = entryCount;
        this.size = size;
        this.hitCount = hitCount;
        this.missCount = missCount;
        this.totalReadBytes = totalReadBytes;
        this.totalWriteBytes = totalWriteBytes;
        this.downloadCount = downloadCount;
        this.totalDownloadBytes = totalDownloadBytes;
        this.transformCount = transformCount;
        this.totalTransformBytes = totalTransformBytes;
        this.pendingCount = pendingCount;
        this.retryCount = retryCount;
        this.cancelCount = cancelCount;
        this.timestamp = timestamp;
    }
}
