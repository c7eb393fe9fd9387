/*
 * Exposes the shared DefaultFactory and DefaultRegistry singletons, captured once when the class
 * initializes.
 */
package unnamed;

public abstract class CryptoDefaults {


    public static final DefaultFactory defaultFactory;

    public static final DefaultRegistry defaultRegistry;

    static {
        defaultFactory = DefaultFactory.INSTANCE;
        int state = UnconfinedDispatcher.state;
        defaultRegistry = DefaultRegistry.INSTANCE;

    }


}
