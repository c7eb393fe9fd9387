/*
 * Holds a capacity and the current fill; size() reads the fill under the object's lock, so every
 * thread sees the latest value.
 */
package unnamed;

/** Memory cache whose fill CacheStats reports (picasso Cache): capacity and bytes held. */
public class BitmapMemoryCache {
    public int maxSize;
    protected int size;

    public BitmapMemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public final synchronized int size() {
        return size;
    }
}
