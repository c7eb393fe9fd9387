package unnamed;

import androidx.leanback.widget.ItemBridgeAdapter;

/** The grid's RecyclerView adapter over the presenter's items (leanback ItemBridgeAdapter). */
public final class ItemAdapter extends ItemBridgeAdapter {
}
