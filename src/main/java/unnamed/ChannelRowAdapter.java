/*
 * Concrete adapter over the static LIVE_STREAMS_LIST. Each row is a ChannelViewHolder holding the
 * stream id and a selection indicator. Binding sets the name and shows the indicator only at
 * selectedPosition. It installs LiveScreenListener instances for click (2), long click and key
 * (both 5). The one activity passed in fills every activity slot of the base class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;

/** Rows of the live channel list: the channels of LIVE_STREAMS_LIST, the selected one marked. */
public final class ChannelRowAdapter extends ChannelListAdapter {

    public ChannelRowAdapter(ChannelLiveActivity activity) {
        this.context = activity;
        this.feedbackActivity = activity;
        this.liveActivity = activity;
        this.recordingActivity = activity;
        this.playerActivity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_live_row, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(row);
        // Looked up once when the holder is made, so binding never searches the row for it.
        holder.selectedIndicator = row.findViewById(R.id.selected_indicator);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        // The cast requires the shared list to hold only LiveStreamGetterSetter entries.
        LiveStreamGetterSetter stream = (LiveStreamGetterSetter) LIVE_STREAMS_LIST.get(position);
        holder.channelId = stream.getStream_id();
        ((TextView) holder.itemView.findViewById(R.id.tv_row_name)).setText(stream.getName());
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
        // selected.
        holder.selectedIndicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        // Listeners are set again on every bind because holders are recycled across positions.
        holder.itemView.setOnClickListener(new LiveScreenListener(2, this, holder));
        holder.itemView.setOnLongClickListener(new LiveScreenListener(5, this, holder));
        holder.itemView.setOnKeyListener(new LiveScreenListener(5, this, holder));
    }

    @Override
    public final int getItemCount() {
        // The count follows the shared static list directly. Changes to that list must be followed
        // by a notify call on this adapter.
        return LIVE_STREAMS_LIST.size();
    }
}
