/*
 * Passes leanback child selection on to a BaseGridFragment; owner is cast on every call whatever
 * the code, so it must always be a BaseGridFragment.
 */
package unnamed;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/** Child-selection listeners by code. Code 1: a BaseGridFragment records the selection and binds the item. */
public final class SelectionListener extends OnChildViewHolderSelectedListener {
    public final int code;
    public final Object owner;

    public SelectionListener(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {
        BaseGridFragment fragment = (BaseGridFragment) owner;
        // While the observer waits for data, the stored selection must not be overwritten.
        if (!fragment.adapterObserver.registered) {
            // The position is stored first, then the selected child is bound with its position and
            // subPosition.
            fragment.selectedPosition = position;
            fragment.bindItem(child, position, subPosition);
        }
    }
}
