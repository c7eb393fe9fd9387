package unnamed;

/** Receives keyset-use events (tink MonitoringClient). */
public interface MonitoringClient {
}
