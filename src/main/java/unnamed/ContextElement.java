package unnamed;

/** One element of an ExecutionContext (kotlin CoroutineContext.Element). */
public interface ContextElement extends ExecutionContext {
}
