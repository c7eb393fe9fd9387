/*
 * Serves both series lists with the platform single-line row. Code 0 binds
 * SeriesCategoryGetterSetter names and adds a long-press listener; any other code binds
 * SeriesStreamsGetterSetter names, so items must match the code or the cast throws. Every row also
 * gets a click listener carrying the activity, the code and the item, so that listener can tell
 * the two lists apart.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.SeriesCategoryActivity;
import com.cymemex.player.GetterSetter.SeriesCategoryGetterSetter;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;

import java.util.List;

/**
 * A list of the series screen, one text row each: its categories (code 0: a click shows the
 * category, a long press offers a refresh) or the chosen category's series (code 3: a click opens
 * the series).
 */
public class SeriesCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SeriesCategoryActivity activity;
    public List items;
    public final int code;

    public SeriesCategoryAdapter(SeriesCategoryActivity activity, List items, int code) {
        this.activity = activity;
        this.items = items;
        this.code = code;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // A focusable row can take key focus for remote or D-pad navigation.
        row.setFocusable(true);
        return new RowViewHolder(row);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        TextView text = holder.itemView.findViewById(android.R.id.text1);
        if (code == 0) {
            text.setText(((SeriesCategoryGetterSetter) item).getCategory_name());
            // The long-press listener is built from this adapter with code 1, not from the
            // activity with the list's code, and only category rows get it.
            holder.itemView.setOnLongClickListener(new SeriesRowListener(this, 1, item));
        } else {
            text.setText(((SeriesStreamsGetterSetter) item).getName());
        }
        holder.itemView.setOnClickListener(new SeriesRowListener(activity, code, item));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
