/*
 * Provides two shared singletons: DEFAULT, a plain instance of the class, and key, an anonymous
 * ElementKey used as the lookup key in a context.
 */
package unnamed;

/**
 * Two library roles under one name: the first-strong text direction algorithm (DEFAULT) of the
 * text-direction policies, and the key of the continuation interceptor in a coroutine context.
 */
public class AppComponent {
    public static final AppComponent DEFAULT = new AppComponent();
    public static final ElementKey key = new ElementKey() {
    };
}
