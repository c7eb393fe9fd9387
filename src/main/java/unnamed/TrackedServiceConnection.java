package unnamed;

import android.content.ServiceConnection;

/** A connection registered with a ConnectionRecord. */
public interface TrackedServiceConnection extends ServiceConnection {
}
