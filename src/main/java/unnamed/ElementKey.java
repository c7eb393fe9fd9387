package unnamed;

/** Key of a ContextElement (kotlin CoroutineContext.Key). */
public interface ElementKey {
}
