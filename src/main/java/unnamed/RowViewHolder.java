/*
 * Adds nothing to ViewHolder; it is not final, so other holders can extend it.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Plain row holder; RetryPlayTask 18 gives its row focus. */
public class RowViewHolder extends RecyclerView.ViewHolder {
    public RowViewHolder(View itemView) {
        super(itemView);
    }
}
