/*
 * Fills the guide-channel picker dialog. The adapter starts empty with the spinner showing.
 * EpgReadTask 1 reads the source file off the main thread and posts code 4, which calls
 * showChannels to swap in the rows or show the empty state. Each bound row gets a
 * ModeClickListener carrying this adapter and its channel, so the click can reach
 * pendingAssignment. The caller assigns progressBar and emptyText after construction, and both
 * must be set before showChannels runs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.GetterSetter.EpgChannelItem;
import com.cymemex.player.R;

import java.util.ArrayList;

/** Channel rows of an EPG source; a click completes {@link #pendingAssignment} (ModeClickListener 8). */
public final class EpgChannelPickerAdapter extends RecyclerView.Adapter<EpgChannelPickerAdapter.Holder> {
    public EpgAssignment pendingAssignment;
    /**
     * showChannels replaces this list wholesale rather than filling it in place.
     */
    public ArrayList<EpgChannelItem> items = new ArrayList<>();
    // The picker dialog's spinner and empty-state text.
    public ProgressBar progressBar;
    public TextView emptyText;

    public EpgChannelPickerAdapter(EpgAssignment pendingAssignment) {
        this.pendingAssignment = pendingAssignment;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_epg_channel_name);
        }
    }

    /** The source's channels are read (EpgReadTask 4): rows, or the empty state (BackgroundTask 14). */
    public final void showChannels(ArrayList<EpgChannelItem> channels) {
        // The empty case is handed off and returns early, so the spinner is not hidden here and
        // items stay empty.
        if (channels.isEmpty()) {
            new BackgroundTask(pendingAssignment.adapter, progressBar, 14, emptyText).run();
            return;
        }
        progressBar.setVisibility(View.GONE);
        // The list passed in is kept by reference, not copied.
        items = channels;
        notifyDataSetChanged();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epg_channel, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        EpgChannelItem item = items.get(position);
        // The row text is a format string filled with the channel's display text and its programme
        // count.
        holder.name.setText(holder.itemView.getContext().getString(R.string.epg_channel_programmes_fmt, item.getDisplayText(), item.getProgrammeCount()));
        // The listener is rebuilt on every bind so a recycled holder never points at an earlier
        // channel.
        holder.itemView.setOnClickListener(new ModeClickListener(8, this, item));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
