/*
 * Shows the file list it is given, one file name per row. The delete button and the row itself
 * each get an ActionClickListener, with codes 9 and 15. Each listener holds this adapter and the
 * row's holder, so the action can find the row's file when clicked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.R;

import java.io.File;
import java.util.ArrayList;

/** Recordings list: one row per recorded file, played on click, with a delete button (asks first). */
public final class RecordingListAdapter extends RecyclerView.Adapter<ItemHolder> {
    public final Context context;
    public final ArrayList<File> files;

    public RecordingListAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_recording, parent, false));
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder, int position) {
        // Only the name is shown; the full File stays in files, where the listeners can reach it
        // through the adapter.
        holder.nameText.setText(files.get(position).getName());
        holder.deleteButton.setOnClickListener(new ActionClickListener(9, this, holder));
        holder.itemView.setOnClickListener(new ActionClickListener(15, this, holder));
    }

    @Override
    public final int getItemCount() {
        return files.size();
    }
}
