/*
 * View holder for one recordings row. It looks up the name text and the delete button once, when
 * it is created, so each bind reuses them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.R;

/** Row of the recordings list: file name and delete button. */
public final class ItemHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final View deleteButton;

    public ItemHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_recording_name);
        deleteButton = itemView.findViewById(R.id.bt_delete_recording);
    }
}
