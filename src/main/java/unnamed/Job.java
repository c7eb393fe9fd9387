/*
 * Coroutine job as a context element, found under the shared KEY and reporting isActive.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Job (kotlinx Job) as the AppUtils2 library copy sees it: a context element under KEY. */
public interface Job extends CoroutineContext.Element {
    CoroutineContext.Key<Job> KEY = new CoroutineContext.Key<Job>() {
    };

    boolean isActive();
}
