/*
 * RecyclerView adapter that shows one text row per movie and fills rows lazily. Binding a row
 * whose 200-row page is not loaded starts a background read of that page; rows of loaded pages
 * show the movie name and open it on click. pages maps page numbers to rows, pendingPages keeps a
 * page from being requested twice, and setQuery resets both when the query changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.MovieStreamActivity;
import com.cymemex.player.GetterSetter.MovieQuery;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Movie list of the movies screen, read from MovieDatabase in pages of 200 rows on a background
 * thread; MultiTaskRunnable kind 3 hands each page back. A row opens the movie's details.
 */
public class PagedMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Pages requested and not answered yet (a Set, so remove(page) removes the page number).
    public final HashSet<Integer> pendingPages = new HashSet<>();
    /**
     * The key is position / 200, and each value holds up to 200 movies in list order.
     */
    public final HashMap<Integer, ArrayList> pages = new HashMap<>();
    // The query the pages belong to; answers for an older query are dropped.
    public MovieQuery currentQuery;
    public boolean loaded;
    public boolean firstLoad = true;
    public boolean reloadRequested;
    public final MovieStreamActivity activity;

    public PagedMovieAdapter(MovieStreamActivity activity) {
        this.activity = activity;
    }

    /** Drops the pages of the last query; rows are read again for this one. */
    public final void setQuery(MovieQuery query) {
        currentQuery = query;
        // Pending pages are cleared too, so the new query can request pages again even while reads
        // for the old query are still running.
        pages.clear();
        pendingPages.clear();
        loaded = false;
        reloadRequested = true;
        // Visible rows rebind, and since their pages are now gone, binding starts reads for the
        // new query.
        notifyDataSetChanged();
    }

    // As many rows as the category has movies; a row shows once its page is read.
    @Override
    public final int getItemCount() {
        // The count comes from the activity's static movieStreams list rather than from loaded
        // pages, so the list has its full length before any page arrives.
        return MovieStreamActivity.movieStreams.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // Row 450 maps to page 2 and slot 50, since 450 / 200 = 2 and 450 % 200 = 50.
        ArrayList page = pages.get(position / 200);
        // A missing page, or a slot past the end of a short last page, shows an empty row. Its
        // click listener is cleared so a recycled holder does not keep another movie's listener.
        if (page == null || position % 200 >= page.size()) {
            row.setText("");
            row.setOnClickListener(null);
            // HashSet.add returns false for a page that is already pending, so many empty rows of
            // one page start only one read; with no query set, nothing is requested.
            if (currentQuery != null && pendingPages.add(position / 200)) {
                TaskRunner.execute(new MovieScreenListener(3, this, position / 200));
            }
            return;
        }
        MovieStreamsGetterSetter movie = (MovieStreamsGetterSetter) page.get(position % 200);
        row.setText(movie.getName());
        row.setOnClickListener(new MovieScreenListener(2, activity, movie));
    }
}
