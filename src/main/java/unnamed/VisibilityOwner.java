/*
 * A mutable holder for one view, shared with a VisibilityRunnable that shows or hides it.
 */
package unnamed;

import android.view.View;

/** Holds the view a VisibilityRunnable shows or hides. */
public class VisibilityOwner {
    public View view;
}
