/*
 * Abstract entry point that binds a TrackedServiceConnection for a ConnectionConfig and returns a
 * boolean result.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Binds service connections per config (play-services GmsClientSupervisor). */
public abstract class ConnectionSupervisor {
    public abstract boolean bindService(ConnectionConfig config, TrackedServiceConnection serviceConnection, String callerStr, Executor executor);
}
