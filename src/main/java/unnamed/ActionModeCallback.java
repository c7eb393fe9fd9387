package unnamed;

import androidx.appcompat.view.ActionMode;

/** Callback of an action mode (appcompat ActionMode.Callback). */
public interface ActionModeCallback extends ActionMode.Callback {
}
