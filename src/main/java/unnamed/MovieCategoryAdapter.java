package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.MovieStreamActivity;

/**
 * Category list of the movie screen. The rows (view holder, binding) come with that screen; this
 * holds what its listeners share.
 */
public abstract class MovieCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MovieStreamActivity activity;
}
