/*
 * Handler bound to a given looper that increments the hit and miss counters, so the counts change
 * only on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Counts cache events on the stats thread (picasso Stats.StatsHandler). Code 10: what 0 = hit, 1 = miss. */
public final class StatsHandler extends Handler {
    public final int code;
    public final CacheStats stats;

    public StatsHandler(int code, Looper looper, CacheStats stats) {
        super(looper);
        this.code = code;
        this.stats = stats;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                stats.hitCount++;
                break;
            case 1:
                stats.missCount++;
                break;
            default:
                // Other message codes go to the base Handler, which ignores them.
                super.handleMessage(msg);
        }
    }
}
