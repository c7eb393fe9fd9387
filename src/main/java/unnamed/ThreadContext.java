package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Thread-context elements (kotlinx ThreadContextKt). No element of this app changes thread
 * state, so updateThreadContext gives the no-elements marker and restoreThreadContext has nothing
 * to restore.
 */
public final class ThreadContext {
    public static final Object NO_THREAD_ELEMENTS = new Object();

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return NO_THREAD_ELEMENTS;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
    }
}
