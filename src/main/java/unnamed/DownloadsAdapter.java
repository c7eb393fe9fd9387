/*
 * Binds RowItem entries to a single-title row layout. Each bind attaches a
 * DownloadRowClickListener, so taps reach the owning fragment. Titles come from the names map,
 * keyed by file path, and header rows print their content object instead. The owner fills the
 * public items list and fragment field. It must set fragment before rows are bound and must notify
 * the adapter after changing items.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Rows of a "Downloaded" tab (RowItem): a file shows its resolved title, else its file name. */
public final class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.RowHolder> {

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.rowTitle);
        }
    }

    /**
     * Holds RowItem objects only, since onBindViewHolder casts each element.
     */
    public final ArrayList items = new ArrayList();
    // The tab whose rows these are: a row's click acts on its files.
    public androidx.fragment.app.Fragment fragment;
    // File path -> title (e.g. the movie name for "12345.mkv").
    public final HashMap<String, String> names;

    public DownloadsAdapter(HashMap<String, String> names) {
        this.names = names;
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        RowItem row = (RowItem) items.get(position);
        // A fresh listener on every bind keeps the click tied to the row this recycled holder now
        // shows.
        holder.itemView.setOnClickListener(new DownloadRowClickListener(fragment, row));
        if (row.file != null) {
            String name = names.get(row.file.path);
            // If the map has no entry for the path, the title falls back to the bare file name on
            // disk.
            holder.title.setText(name != null ? name : row.file.file.getName());
        } else {
            // String.valueOf prints "null" for a header without content rather than throwing.
            holder.title.setText(String.valueOf(row.content));
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
