/*
 * Keeps running counters for an image memory cache and copies them on demand into a
 * CacheStatsSnapshot. The constructor starts its own HandlerThread, queues one delayed message on
 * it through a StatsTimerHandler, and builds a StatsHandler on the same looper with this object,
 * so counter updates can be posted to that thread. snapshot() reads the cache's maxSize under the
 * cache's lock, then its current size and each counter field, and stamps the copy with the
 * wall-clock time.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class CacheStats {
   public final StatsHandler dispatcher;
   public final BitmapMemoryCache requestCache;
   public long hitCount;
   public long missCount;
   public long totalReadBytes;
   public long totalWriteBytes;
   public long downloadCount;
   public long totalDownloadBytes;
   public long transformCount;
   public long totalTransformBytes;
   public int pendingCount;
   public int retryCount;
   public int cancelCount;

   public CacheStats(BitmapMemoryCache cache) {
      this.requestCache = cache;
      HandlerThread statsThread = new HandlerThread("Picasso-Stats", 10);
      // The thread must be started before getLooper(), which waits until the thread's looper
      // exists.
      statsThread.start();
      Looper statsLooper = statsThread.getLooper();
      Handler timer = new StatsTimerHandler(statsLooper, 2);
      // Only one message is queued here, and it is delayed by 1000 ms from construction.
      timer.sendMessageDelayed(timer.obtainMessage(), 1000L);
      this.dispatcher = new StatsHandler(10, statsThread.getLooper(), this);
   }

   public final CacheStatsSnapshot snapshot() {
      BitmapMemoryCache cache = this.requestCache;
      int entryCount;
      synchronized(cache) {
         // maxSize is read while holding the cache's monitor; the size() call below is made after
         // that lock is released.
         entryCount = cache.maxSize;
      }

      int size = this.requestCache.size();
      long hitCount = this.hitCount;
      long missCount = this.missCount;
      long totalReadBytes = this.totalReadBytes;
      long totalWriteBytes = this.totalWriteBytes;
      long downloadCount = this.downloadCount;
      long totalDownloadBytes = this.totalDownloadBytes;
      long transformCount = this.transformCount;
      long totalTransformBytes = this.totalTransformBytes;
      int pendingCount = this.pendingCount;
      int retryCount = this.retryCount;
      int cancelCount = this.cancelCount;
      long timestamp = System.currentTimeMillis();
      // The constructor takes these values by position, so swapping two arguments of the same type
      // would go unnoticed by the compiler and mix up the counters.
      return new CacheStatsSnapshot(entryCount, size, hitCount, missCount,
                  totalReadBytes, totalWriteBytes,
                  downloadCount, totalDownloadBytes,
                  transformCount, totalTransformBytes,
                  pendingCount, retryCount, cancelCount, timestamp);
   }
}
