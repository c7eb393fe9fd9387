/*
 * Singleton with one shared INSTANCE, created when the class loads.
 */
package unnamed;

/** The I/O scheduler (kotlinx DefaultIoScheduler), as CryptoDefaults.defaultRegistry. */
public final class DefaultRegistry {
    public static final DefaultRegistry INSTANCE = new DefaultRegistry();
}
