/*
 * Plain holder with no logic; all its state lives in public fields that other classes read and
 * assign directly, so nothing here guards their order or nullness.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;

/** The action bar state ActionModeHideListener finishes (appcompat WindowDecorActionBar). */
public class ActionBarOverlayHost {
    /** The running show/hide animation, null when none runs. */
    public Object currentAnimator;
    public ActionBarContainer container;
    public boolean animateContent;
    public View contentView;
    public ActionModeCallback modeCallback;
    public ActionMode actionMode;
    public ActionBarOverlayLayout overlayLayout;
}
