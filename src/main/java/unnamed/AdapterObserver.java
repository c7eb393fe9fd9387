/*
 * Watches a BaseGridFragment's itemAdapter and, on the first change or insert, moves gridView's
 * selection to selectedPosition. If registered is true it unregisters itself at that point; if
 * registered was never set, it stays attached and applies the selection again on every later
 * change.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter observers by code. Code 1: waits for a BaseGridFragment's first data, then applies its stored selection. */
public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    public final int code;
    public final Object owner;
    public boolean registered;

    public AdapterObserver(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        selectWhenReady();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        selectWhenReady();
    }

    private void selectWhenReady() {
        BaseGridFragment fragment = (BaseGridFragment) owner;
        if (registered) {
            registered = false;
            fragment.itemAdapter.unregisterAdapterDataObserver(this);
        }
        // A negative selectedPosition means there is nothing to restore, and a null gridView skips
        // the step.
        if (fragment.gridView != null && fragment.selectedPosition >= 0) {
            fragment.gridView.setSelectedPosition(fragment.selectedPosition);
        }
    }
}
