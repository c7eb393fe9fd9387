package unnamed;

import com.google.android.gms.tasks.Continuation;

/** A gms Continuation (copied Remote Config internals). */
public interface ResultContinuation extends Continuation {
}
