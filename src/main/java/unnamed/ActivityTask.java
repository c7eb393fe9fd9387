/*
 * Runs one of two activity actions picked by kind. Kind 0 asks the activity to rebuild its options
 * menu. Every other kind takes the back-press branch, which ignores two framework exceptions
 * recognized by their exact message text.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final ComponentActivity activity;

    public ActivityTask(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                this.activity.invalidateMenu();
                break;

            }
            default: {
                try {
                    // The library calls ComponentActivity's super.onBackPressed() here through a
                    // Kotlin synthetic accessor, which Java cannot call, so the call is dropped.
                } catch (NullPointerException nullPointerException) {
                    // Only this exact message is swallowed; any other NullPointerException is
                    // rethrown unchanged.
                    if (DocumentUriUtils.areEqual(nullPointerException.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw nullPointerException;
                } catch (IllegalStateException illegalStateException) {
                    // Likewise only the state-loss message is ignored; other
                    // IllegalStateExceptions still propagate to the caller.
                    if (DocumentUriUtils.areEqual(illegalStateException.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw illegalStateException;
                }
                break;

            }
        }
    }
}
