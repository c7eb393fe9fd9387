/*
 * Base for the live screen's category list, holding the activity that the row listeners act on.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.ChannelLiveActivity;

/**
 * Category list of the live screen. The rows (view holder, binding) come with that screen; this
 * holds what its listeners share.
 */
public abstract class LiveCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ChannelLiveActivity activity;
}
