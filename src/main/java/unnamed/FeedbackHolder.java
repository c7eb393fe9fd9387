/*
 * Keeps a row view together with the callback that its click should reach.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the feedback reason list; listener receives the picked reason. */
public final class FeedbackHolder extends RecyclerView.ViewHolder {
    /**
     * Set once per holder; the adapter passes itself here.
     */
    public final FeedbackCallback listener;

    public FeedbackHolder(View itemView, FeedbackCallback listener) {
        super(itemView);
        this.listener = listener;
    }
}
