package unnamed;

/** The context a Continuation runs in (kotlin.coroutines.CoroutineContext). */
public interface CoroutineContext {
}
