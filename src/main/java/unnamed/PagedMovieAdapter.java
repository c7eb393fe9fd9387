package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.GetterSetter.MovieQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Movie grid loaded in pages of 200 rows. The rows (view holder, binding) come with the movies
 * screen; this holds the paging state MultiTaskRunnable kind 3 updates.
 */
public abstract class PagedMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Pages requested and not answered yet (a Set, so remove(page) removes the page number).
    public final HashSet<Integer> pendingPages = new HashSet<>();
    public final HashMap<Integer, ArrayList> pages = new HashMap<>();
    // The query the pages belong to; answers for an older query are dropped.
    public MovieQuery currentQuery;
    public boolean loaded;
    public boolean firstLoad = true;
    public boolean reloadRequested;
}
