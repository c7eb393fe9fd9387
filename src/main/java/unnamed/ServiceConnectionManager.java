/*
 * Shares one service binding per ConnectionConfig among any number of connections. bindService
 * creates and binds a ConnectionRecord on first use, and later callers join that record and are
 * told at once if it is already connected. The connections map is the shared state, and
 * bindService synchronizes on it. The handler runs on the given looper with a DispatchingCallback,
 * and the tracker is a process-wide lazy singleton.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionManager extends ConnectionSupervisor {
    public final HashMap connections;
    public final Context appContext;
    public final ConnectionTracker tracker;
    public final long bindTimeoutMs;
    public final long unbindDelayMs;
    public volatile CallbackHandler handler;

    public ServiceConnectionManager(Context application_context, Looper looper) {
        this.connections = new HashMap();
        DispatchingCallback callback = new DispatchingCallback(2, this);
        this.appContext = application_context.getApplicationContext();
        this.handler = new CallbackHandler(looper, callback, 5);
        // Double-checked creation: the second check under the lock keeps two threads from both
        // creating the tracker.
        if (ConnectionTracker.instance == null) {
            Object lock = ConnectionTracker.lock;
            synchronized (lock) {
                if (ConnectionTracker.instance == null) {
                    ConnectionTracker created = new ConnectionTracker(2);
                    new ConcurrentHashMap();
                    ConnectionTracker.instance = created;
                }
            }
        }
        ConnectionTracker instance = ConnectionTracker.instance;
        LibraryHelpers.checkNotNull(instance);
        this.tracker = instance;
        this.bindTimeoutMs = 5000L;
        this.unbindDelayMs = 300000L;
    }

    @Override
    public final boolean bindService(ConnectionConfig config, TrackedServiceConnection serviceConnection, String callerStr, Executor executor) {
        boolean connectToService;
        synchronized (this.connections) {
            ConnectionRecord record = (ConnectionRecord) this.connections.get(config);

            if (record == null) {
                record = new ConnectionRecord(this, config);
                record.connections.put(serviceConnection, serviceConnection);
                record.bind(executor, callerStr);
                this.connections.put(config, record);
            } else {
                // Rejoining a config cancels any pending what-0 message queued for it on the
                // handler.
                this.handler.removeMessages(0, config);
                // Registering the same connection object twice on one config throws.
                if (record.connections.containsKey(serviceConnection)) {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=".concat(config.toString()));
                }
                record.connections.put(serviceConnection, serviceConnection);
                // State 1 reports the stored component and binder to the new connection at once,
                // state 2 starts binding again, and any other state only records the connection.
                switch (record.state) {
                    case 1: {
                        serviceConnection.onServiceConnected(record.componentName, record.binder);
                        break;
                    }
                    case 2: {
                        record.bind(executor, callerStr);
                        break;
                    }
                }
            }
            // The result is whether the record is bound after this call.
            connectToService = record.bound;
        }
        return connectToService;
    }
}
