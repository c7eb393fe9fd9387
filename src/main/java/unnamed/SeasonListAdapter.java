/*
 * Serves both lists of the season screen with one platform row layout. Code 7 binds
 * SeasonGetterSetter items by name; any other code binds EpisodeGetterSetter items with a title
 * and a still, so items must match the code or the casts throw. A still comes from TmdbManager
 * straight away, or later through a SeriesRowListener that holds the ImageView. Every click goes
 * to a SeriesRowListener built with the activity, the code and the bound item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.SeasonActivity;
import com.cymemex.player.GetterSetter.EpisodeGetterSetter;
import com.cymemex.player.GetterSetter.SeasonGetterSetter;

import java.util.List;

/**
 * A list of the season screen: the seasons (code 7: a click shows its episodes) or a season's
 * episodes (code 8: a click offers play and download), the episode rows with their TMDB still.
 */
public final class SeasonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SeasonActivity activity;
    public List items;
    public final int code;

    public SeasonListAdapter(SeasonActivity activity, List items, int code) {
        this.activity = activity;
        this.items = items;
        this.code = code;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.activity_list_item, parent, false);
        // A focusable row can take key focus for remote or D-pad navigation.
        row.setFocusable(true);
        return new RowViewHolder(row);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        TextView text = holder.itemView.findViewById(android.R.id.text1);
        ImageView still = holder.itemView.findViewById(android.R.id.icon);
        // Clearing first stops a recycled row from showing the previous item's still until its own
        // still arrives.
        still.setImageDrawable(null);
        if (code == 7) {
            text.setText(((SeasonGetterSetter) item).getName());
        } else {
            EpisodeGetterSetter episode = (EpisodeGetterSetter) item;
            text.setText(episode.getTitle());
            // Null until TMDB has answered (then the callback fills the row) or when TMDB is off.
            String url = TmdbManager.getInstance().getEpisodeStill(activity.seriesName, episode.getSeason(), episode.getTitle(),
                    new SeriesRowListener(still, 11, null));
            // With a URL in hand the image loads at once; otherwise the image stays empty until
            // the listener passed above fills it.
            if (url != null) ImageLoader.with(activity).load(url).into(still);
        }
        holder.itemView.setOnClickListener(new SeriesRowListener(activity, code, item));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
