/*
 * RecyclerView adapter that shows AppInfo entries as tiles, each with a name and an icon inflated
 * from item_external_player. context, items and callback are public fields that must be set before
 * binding. onCreateViewHolder inflates with context, and every tile's click casts callback to
 * AddedExternalPlayerActivity and calls removePlayer with the tile's position and package.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.AddedExternalPlayerActivity;
import com.cymemex.player.GetterSetter.AppInfo;
import com.cymemex.player.R;

import java.util.ArrayList;

/** Grid adapter by code. 0: external player tiles; the last tile (empty package) adds a player. */
public final class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.Holder> {

    public final int code;
    public Context context;
    public ArrayList<AppInfo> items = new ArrayList<>();
    public Object callback;

    public PlayerAdapter(int code) {
        this.code = code;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public Holder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_player_icon);
            name = v.findViewById(R.id.tv_player_name);
        }
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_external_player, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        AppInfo info = items.get(position);
        holder.name.setText(info.getAppName());
        String pkg = info.getPkgName();
        // getPkgName must not return null here, since isEmpty would throw. An empty name skips the
        // PackageManager lookup.
        if (pkg.isEmpty()) {
            holder.icon.setImageResource(android.R.drawable.ic_input_add);
        } else {
            try {
                holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(pkg));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since it was added: no icon
                holder.icon.setImageDrawable(null);
            }
        }
        // getAdapterPosition is read at click time, so the index stays correct after earlier tiles
        // are removed. The same listener is set on the add tile too, which passes its empty
        // package.
        holder.itemView.setOnClickListener(v ->
                ((AddedExternalPlayerActivity) callback).removePlayer(holder.getAdapterPosition(), pkg));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
