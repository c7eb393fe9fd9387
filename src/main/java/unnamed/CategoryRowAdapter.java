/*
 * Feeds a RecyclerView with one row per live category from the given list, reusing
 * ChannelViewHolder for the row views. Each bind stores the category id in the holder and shows
 * the name. It marks the row whose id equals the activity's current category and attaches
 * LiveScreenListener for click (0) and long click (1).
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.R;

import java.util.ArrayList;

/** Rows of the live category list ("Recent" first), the shown one marked. */
public final class CategoryRowAdapter extends LiveCategoryAdapter {
    public final ArrayList categories;

    public CategoryRowAdapter(ChannelLiveActivity activity, ArrayList categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_live_row, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(row);
        // The indicator is looked up once per created view, so each bind can toggle it without
        // another search.
        holder.selectedIndicator = row.findViewById(R.id.selected_indicator);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        // Every element must be a LiveCategoryGetterSetter; because the list is raw, a wrong
        // element fails here with a ClassCastException.
        LiveCategoryGetterSetter category = (LiveCategoryGetterSetter) categories.get(position);
        holder.channelId = category.getCategory_id();
        ((TextView) holder.itemView.findViewById(R.id.tv_row_name)).setText(category.getCategory_name());
        // INVISIBLE rather than GONE keeps the row's layout the same whether it is marked or not.
        holder.selectedIndicator.setVisibility(category.getCategory_id() == activity.currentCategoryId ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new LiveScreenListener(0, this, holder));
        holder.itemView.setOnLongClickListener(new LiveScreenListener(1, this, holder));
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }
}
