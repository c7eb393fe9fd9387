package unnamed;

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

/** List adapter by code. 1: EPG source cards; a click opens the edit dialog. */
public final class ItemList extends RecyclerView.Adapter<ItemList.Holder> {

    public final int code;
    public EpgSource selected;
    public Context context;
    public ArrayList<EpgSource> items = new ArrayList<>();
    public EpgSourcesActivity owner;

    public ItemList(int code) {
        this.code = code;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView url;

        public Holder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_epg_source_name);
            url = v.findViewById(R.id.tv_epg_source_url);
        }
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_epg_source, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        EpgSource source = items.get(position);
        holder.name.setText(source.getName());
        holder.url.setText(source.getUrl());
        holder.itemView.setOnClickListener(v -> {
            selected = source;
            owner.showSourceDialog(source);
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
