package unnamed;

/** Logs the use of one primitive (tink MonitoringClient.Logger). */
public interface MonitoringLogger {
}
