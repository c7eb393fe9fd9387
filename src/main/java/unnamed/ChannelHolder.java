/*
 * Recycler row that keeps the CallbackHolder it was given beside its view, so code bound to the
 * row can reach the picker.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the channel picker; listener is the picker's CallbackHolder. */
public final class ChannelHolder extends RecyclerView.ViewHolder {
    public final CallbackHolder listener;

    public ChannelHolder(View itemView, CallbackHolder listener) {
        super(itemView);
        this.listener = listener;
    }
}
