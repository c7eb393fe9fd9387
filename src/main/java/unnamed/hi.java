package unnamed;

/** Coroutine context (kotlin CoroutineContext) of the AppUtils2 library copy; d0 = get(key). */
public interface hi {
    Object d0(Object key);
}
