/*
 * Adapter for the EPG source list. items, context and owner are public and must be set before rows
 * are created or bound. Each row shows a source's name, URL and last update. A tap stores the
 * source in selected and opens a dialog whose choice goes to SourcePickListener kind 3 on the
 * owner.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.EpgSourcesActivity;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.R;

import java.util.ArrayList;

/** List adapter by code. 1: EPG source cards; a click offers refresh, channels and edit. */
public final class ItemList extends RecyclerView.Adapter<ItemList.Holder> {

    public final int code;
    /**
     * Source of the last tapped row. It is set before the dialog opens, so code handling the
     * choice can read which source was tapped.
     */
    public EpgSource selected;
    /**
     * Used to inflate rows and to read strings, so it must be set before the list is shown.
     */
    public Context context;
    public ArrayList<EpgSource> items = new ArrayList<>();
    public EpgSourcesActivity owner;

    public ItemList(int code) {
        this.code = code;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView url;
        public final TextView updated;

        public Holder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_epg_source_name);
            url = v.findViewById(R.id.tv_epg_source_url);
            updated = v.findViewById(R.id.tv_epg_source_updated);
        }
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView adds it to the list
        // itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_epg_source, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        EpgSource source = items.get(position);
        holder.name.setText(source.getName());
        holder.url.setText(source.getUrl());
        // A null lastUpdated shows the never-updated string; any other value is formatted into the
        // last-updated string.
        holder.updated.setText(source.lastUpdated == null ? context.getString(R.string.epg_never_updated)
                : context.getString(R.string.epg_last_updated, source.lastUpdated));
        // A new listener is set on every bind and captures this row's source, so a recycled view
        // acts for the source it now shows.
        holder.itemView.setOnClickListener(v -> {
            selected = source;
            // Order matches SourcePickListener 3: refresh, channels, edit.
            String[] options = {context.getString(R.string.epg_source_refresh), context.getString(R.string.epg_source_channels),
                    context.getString(R.string.edit_epg_source)};
            new AlertDialog.Builder(context).setTitle(source.getName()).setItems(options, new SourcePickListener(owner, 3)).show();
        });
    }

    @Override
    public final int getItemCount() {
        // The count follows items directly, so whoever changes the list must notify the adapter.
        return items.size();
    }
}
