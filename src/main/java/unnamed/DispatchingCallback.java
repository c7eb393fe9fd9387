/*
 * Handler callback that, for every code, treats msg.obj as a ConnectionConfig and acts on the
 * matching ConnectionRecord in ServiceConnectionManager's connections map. What 0 unbinds an
 * unused record and drops it; what 1 reports a disconnect for a record in state 3. Returning true
 * marks the message handled; any other what returns false.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

/** Handler callbacks by code. Code 2: ServiceConnectionManager (message 0 = delayed unbind, 1 = bind timeout). */
public final class DispatchingCallback implements Handler.Callback {
    public final int code;
    public final Object target;

    public DispatchingCallback(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (code) {
            case 2:
            default: {
                ServiceConnectionManager manager = (ServiceConnectionManager) target;
                ConnectionConfig config = (ConnectionConfig) msg.obj;
                // The lock makes the lookup, unbind and removal one step with respect to any other
                // block synchronized on this map.
                synchronized (manager.connections) {
                    ConnectionRecord record = (ConnectionRecord) manager.connections.get(config);
                    if (record == null) {
                        // With no record, codes 0 and 1 still count as handled, since there is
                        // nothing left to unbind or time out.
                        return msg.what == 0 || msg.what == 1;
                    }
                    if (msg.what == 0) {
                        // Unbinds only if nobody registered again during the delay.
                        if (record.connections.isEmpty()) {
                            if (record.bound) {
                                manager.appContext.unbindService(record);
                                record.bound = false;
                                record.state = 2;
                            }
                            // The record leaves the map even if it was never bound, but only once
                            // none of its connections remain.
                            manager.connections.remove(config);
                        }
                        return true;
                    }
                    if (msg.what == 1) {
                        if (record.state == 3) {
                            // The name falls back from the record's component to the intent's,
                            // then to a placeholder, so onServiceDisconnected never gets null.
                            ComponentName name = record.componentName != null ? record.componentName : config.intent.getComponent();
                            record.onServiceDisconnected(name != null ? name : new ComponentName("", "unknown"));
                        }
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
