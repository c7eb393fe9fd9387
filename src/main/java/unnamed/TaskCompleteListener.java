package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;

/** A gms OnCompleteListener (e.g. the Remote Config fetch). */
public interface TaskCompleteListener extends OnCompleteListener {
}
