/*
 * Adapter for the latest-movies rows, reading the fragment's streams list directly. The row count
 * is that list's current size. Each bind sets the row's name and two MovieScreenListener instances
 * carrying the row's position: code 12 on the name and code 13 on the download button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Fragments.LatestMoviesFragment;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.R;

/** Rows of the latest movies: the name plays the movie, the button downloads it. */
public final class LatestMoviesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LatestMoviesFragment fragment;

    public LatestMoviesAdapter(LatestMoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        // The fragment owns the list and must notify this adapter after changing it.
        return fragment.streams.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest_movie, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView.findViewById(R.id.tvLatestName);
        // Each element is cast to MovieStreamsGetterSetter, so the list must hold only that type.
        name.setText(((MovieStreamsGetterSetter) fragment.streams.get(position)).getName());
        // Listeners are replaced on every bind, so a recycled row acts for its new position.
        name.setOnClickListener(new MovieScreenListener(12, fragment, position));
        holder.itemView.findViewById(R.id.btnLatestDownload).setOnClickListener(new MovieScreenListener(13, fragment, position));
    }
}
