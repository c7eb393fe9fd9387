/*
 * Holder filled by ChannelRowAdapter. channelId is set on every bind from the stream id;
 * selectedIndicator is set once at creation.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the live channel list; selectedIndicator is visible on the playing channel. */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public int channelId;
    public View selectedIndicator;

    public ChannelViewHolder(View itemView) {
        super(itemView);
    }
}
