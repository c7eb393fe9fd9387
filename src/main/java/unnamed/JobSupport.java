/*
 * Abstract job that can also give the CancellationException describing its cancellation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/** Job implementation (kotlinx JobSupport). */
public abstract class JobSupport implements Job {
    public abstract CancellationException getCancellationException();
}
