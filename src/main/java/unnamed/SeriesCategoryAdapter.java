package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.SeriesCategoryActivity;

/**
 * Category list of the series screen. The rows (view holder, binding) come with that screen; this
 * holds what its listeners share.
 */
public abstract class SeriesCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SeriesCategoryActivity activity;
}
