/*
 * ServiceConnection that fans one binding out to every TrackedServiceConnection registered with
 * it. bind marks the record as binding and asks the manager's application context to bind. On
 * success it posts a timeout message keyed by config. The connect and disconnect callbacks cancel
 * that message, record the binder and name, forward the event to each connection, and only then
 * set the state. All of this happens under the manager's connections lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * One bound service shared by the connections registered for its config. State 1 = connected,
 * 2 = disconnected (bind again), 3 = binding. Changes happen under manager.connections.
 */
public final class ConnectionRecord implements ServiceConnection {
    public final ServiceConnectionManager manager;
    public final ConnectionConfig config;
    /**
     * Each connection is stored keyed by itself, so one connection is registered at most once.
     */
    public final HashMap<TrackedServiceConnection, TrackedServiceConnection> connections = new HashMap<>();
    /**
     * Starts disconnected, so the first use binds.
     */
    public int state = 2;
    public boolean bound;
    public ComponentName componentName;
    public IBinder binder;

    public ConnectionRecord(ServiceConnectionManager manager, ConnectionConfig config) {
        this.manager = manager;
        this.config = config;
    }

    /** Starts the bind; message 1 fires if it does not connect within the bind timeout. */
    public final void bind(Executor executor, String callerStr) {
        state = 3;
        bound = manager.appContext.bindService(config.intent, this, Context.BIND_AUTO_CREATE);
        if (bound) {
            // The message object is the config, so removeMessages(1, config) in the callbacks
            // cancels exactly this record's timeout.
            manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1, config), manager.bindTimeoutMs);
        } else {
            // bindService returned false. Going back to disconnected lets a later attempt bind
            // again.
            state = 2;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (manager.connections) {
            manager.handler.removeMessages(1, config);
            binder = service;
            componentName = name;
            for (TrackedServiceConnection c : connections.values()) {
                c.onServiceConnected(name, service);
            }
            state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (manager.connections) {
            manager.handler.removeMessages(1, config);
            binder = null;
            // The component name is kept on disconnect even though the binder is cleared.
            componentName = name;
            for (TrackedServiceConnection c : connections.values()) {
                c.onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
