/*
 * Lazily creates one registry per process and keeps the application context rather than the
 * caller's, so any component can reach it.
 */
package unnamed;

import android.content.Context;

/** Process-wide holder of the application context for the VPN services; callers touch it to create it early. */
public final class ServiceRegistry {
    private static ServiceRegistry instance;

    public final Context appContext;

    private ServiceRegistry(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create one instance; later calls ignore their
     * context.
     */
    public static synchronized ServiceRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceRegistry(context);
        }
        return instance;
    }
}
