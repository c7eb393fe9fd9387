/*
 * Holds a kind code. The static volatile instance and the lock let exactly one shared tracker be
 * created.
 */
package unnamed;

/** The process-wide tracker ServiceConnectionManager creates once under {@link #lock}. */
public final class ConnectionTracker {
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();

    public final int kind;

    public ConnectionTracker(int kind) {
        this.kind = kind;
    }
}
