/*
 * ListView subclass for a popup's list that carries one flag telling whether the selection
 * highlight is hidden.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

/** The popup's list (appcompat DropDownListView). */
public final class DropDownList extends ListView {
    /** True while the selection is hidden (touch mode); the popup clears it when shown. */
    public boolean listSelectionHidden;

    public DropDownList(Context context) {
        super(context);
    }

    /**
     * This only stores the flag; nothing in this class redraws the list or reads the flag.
     */
    public final void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }
}
