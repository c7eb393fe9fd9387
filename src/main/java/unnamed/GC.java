package unnamed;

import java.util.concurrent.CancellationException;

/** Job implementation (kotlinx JobSupport); o() = getCancellationException. */
public abstract class GC implements qC {
    public abstract CancellationException o();
}
