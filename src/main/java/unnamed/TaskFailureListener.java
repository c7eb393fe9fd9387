package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/** A gms OnFailureListener (e.g. the Remote Config fetch). */
public interface TaskFailureListener extends OnFailureListener {
}
