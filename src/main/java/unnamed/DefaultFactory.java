/*
 * Singleton with one shared INSTANCE, created when the class loads.
 */
package unnamed;

/** The default scheduler (kotlinx DefaultScheduler), as CryptoDefaults.defaultFactory. */
public final class DefaultFactory {
    public static final DefaultFactory INSTANCE = new DefaultFactory();
}
