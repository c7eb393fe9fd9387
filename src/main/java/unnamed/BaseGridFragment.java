/*
 * Keeps one selected position for a VerticalGridView backed by a shared ItemAdapter, across view
 * recreation and saved state. onCreateView inflates the subclass layout and gets the grid from
 * createGridView. onViewCreated restores the position, attaches the adapter through applySelection
 * and installs the selection listener. While the adapter is empty but a position is wanted,
 * adapterObserver is registered instead of selecting, and setSelectedIndex then only records the
 * index. onDestroyView unregisters that observer and detaches the grid.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseGridFragment extends Fragment {
    public ItemPresenter presenter;
    public VerticalGridView gridView;
    /**
     * -1 means no selection; stored under currentSelectedPosition on save.
     */
    public int selectedPosition = -1;
    /**
     * Set when suspendAnimation runs before the grid exists, then replayed and cleared in
     * onCreateView.
     */
    public boolean pendingSelection;
    public final ItemAdapter itemAdapter = new ItemAdapter();
    public PresenterSelector rowPresenter;
    /**
     * Its registered flag is true only while attached to itemAdapter, and setSelectedIndex checks
     * it before moving the grid.
     */
    public final AdapterObserver adapterObserver = new AdapterObserver(1, this);
    public final SelectionListener selectionListener = new SelectionListener(1, this);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, int subPosition);

    public abstract VerticalGridView createGridView(View view);

    public abstract int getLayoutResourceId();

    public abstract void onPresenterChanged();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(getLayoutResourceId(), viewGroup, false);
        // createGridView must not return null, because applySelection and onViewCreated use the
        // grid without a null check.
        this.gridView = createGridView(inflate);
        if (this.pendingSelection) {
            this.pendingSelection = false;
            suspendAnimation();
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdapterObserver observer = this.adapterObserver;
        // Unregisters only if applySelection registered it, so a view destroyed with a filled
        // adapter makes no unregister call.
        if (observer.registered) {
            BaseGridFragment fragment = (BaseGridFragment) observer.owner;
            observer.registered = false;
            fragment.itemAdapter.unregisterAdapterDataObserver(observer);
        }
        RecyclerView recyclerView = this.gridView;
        if (recyclerView != null) {
            // Unfreezes before removing the adapter and its views, then nulls gridView so later
            // calls to enableLayout, freezeLayout, suspendAnimation or setSelectedIndex skip the
            // grid.
            recyclerView.setLayoutFrozen(false);
            recyclerView.swapAdapter(null, true);
            recyclerView.requestLayout();
            this.gridView = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("currentSelectedPosition", this.selectedPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (bundle != null) {
            // A missing key restores -1.
            this.selectedPosition = bundle.getInt("currentSelectedPosition", -1);
        }
        applySelection();
        this.gridView.setOnChildViewHolderSelectedListener(this.selectionListener);
    }

    /**
     * Reverses both freezeLayout and suspendAnimation: layout, child animation, pruning, focus
     * search and scrolling are all switched back on.
     */
    public void enableLayout() {
        RecyclerView recyclerView = this.gridView;
        if (recyclerView != null) {
            recyclerView.setLayoutFrozen(false);
            this.gridView.setAnimateChildLayout(true);
            this.gridView.setPruneChild(true);
            this.gridView.setFocusSearchDisabled(false);
            this.gridView.setScrollEnabled(true);
        }
    }

    /**
     * Returns true when applied at once, false when deferred until the grid is created.
     */
    public boolean suspendAnimation() {
        BaseGridView verticalGridView = this.gridView;
        if (verticalGridView != null) {
            verticalGridView.setAnimateChildLayout(false);
            this.gridView.setScrollEnabled(false);
            return true;
        }
        this.pendingSelection = true;
        return false;
    }

    public void freezeLayout() {
        BaseGridView verticalGridView = this.gridView;
        if (verticalGridView != null) {
            verticalGridView.setPruneChild(false);
            this.gridView.setLayoutFrozen(true);
            this.gridView.setFocusSearchDisabled(true);
        }
    }

    public final void setPresenter(ItemPresenter newPresenter) {
        if (this.presenter != newPresenter) {
            this.presenter = newPresenter;
            onPresenterChanged();
        }
    }

    public final void applySelection() {
        // Without a presenter nothing is attached or selected.
        if (this.presenter == null) {
            return;
        }
        RecyclerView.Adapter adapter = this.gridView.getAdapter();
        ItemAdapter itemAdapter = this.itemAdapter;
        if (adapter != itemAdapter) {
            this.gridView.setAdapter(itemAdapter);
        }
        // Example: selectedPosition 5 with an empty adapter registers the observer and selects
        // nothing; with 10 items the grid goes straight to 5.
        if (itemAdapter.getItemCount() == 0 && this.selectedPosition >= 0) {
            AdapterObserver observer = this.adapterObserver;
            observer.registered = true;
            ((BaseGridFragment) observer.owner).itemAdapter.registerAdapterDataObserver(observer);
        } else {
            int i2 = this.selectedPosition;
            if (i2 >= 0) {
                this.gridView.setSelectedPosition(i2);
            }
        }
    }

    /**
     * z picks smooth scrolling. An unchanged index does nothing, and while the observer is
     * registered only the field changes.
     */
    public final void setSelectedIndex(int i, boolean z) {
        if (this.selectedPosition == i) {
            return;
        }
        this.selectedPosition = i;
        BaseGridView gridView = this.gridView;
        if (gridView != null) {
            if (this.adapterObserver.registered) {
                return;
            }
            if (z) {
                gridView.setSelectedPositionSmooth(i);
            } else {
                gridView.setSelectedPosition(i);
            }
        }
    }
}
