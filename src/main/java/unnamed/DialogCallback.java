/*
 * Thin subclass that passes its Runnable straight to PendingAction's constructor.
 */
package unnamed;

/** Action a confirm or rename dialog runs after its positive button (see PendingAction). */
public class DialogCallback extends PendingAction {
    public DialogCallback(Runnable action) {
        super(action);
    }
}
