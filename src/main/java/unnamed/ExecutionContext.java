package unnamed;

/** A coroutine context as the dispatcher copy sees it (kotlin CoroutineContext). */
public interface ExecutionContext {
}
