package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** The registered monitoring client, if any (tink MutableMonitoringRegistry). */
public final class MonitoringRegistry {
    public static final MonitoringRegistry instance = new MonitoringRegistry();
    /** Used when no client is registered; it records nothing. */
    public static final MonitoringClient defaultClient = new MonitoringClient() {
    };

    public final AtomicReference<MonitoringClient> current = new AtomicReference<>();
}
