/*
 * Plain mutable state with no logic: two counters, two flags and a LifecycleRegistry, which
 * callers must keep consistent with each other.
 */
package unnamed;

import androidx.lifecycle.LifecycleRegistry;

/** Stands for ProcessLifecycleOwner's counters (copied internals, RetryPlayTask case 28). */
public final class LifecycleState {
    public int resumedCount;
    public int startedCount;
    public boolean pauseSent;
    public boolean stopSent;
    public LifecycleRegistry registry;
}
