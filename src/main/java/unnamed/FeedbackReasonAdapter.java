/*
 * Lists feedback reasons for the live channel screen. The adapter is its own row callback: a pick
 * writes the reason text into the activity's feedback dialog and then closes the picker dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.GetterSetter.FeedbackReason;
import com.cymemex.player.R;

import java.util.ArrayList;

/** Feedback reason list; a picked row (ActionClickListener 2) fills the feedback dialog's reason field. */
public final class FeedbackReasonAdapter extends RecyclerView.Adapter<FeedbackHolder> implements FeedbackCallback {
    public final ChannelLiveActivity activity;
    public final ArrayList<FeedbackReason> reasons;
    /**
     * Left null by the constructor. Set it to the dialog showing this list before any row can be
     * picked.
     */
    public Dialog dialog;

    public FeedbackReasonAdapter(ChannelLiveActivity activity, ArrayList<FeedbackReason> reasons) {
        this.activity = activity;
        this.reasons = reasons;
    }

    @Override
    public final FeedbackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which onBindViewHolder relies on when it
        // casts itemView.
        FeedbackHolder holder = new FeedbackHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false), this);
        // A remote reaches the rows on TV.
        holder.itemView.setFocusable(true);
        return holder;
    }

    @Override
    public final void onBindViewHolder(FeedbackHolder holder, int position) {
        ((TextView) holder.itemView).setText(reasons.get(position).getText());
        // A fresh listener on each bind keeps the reason in step with the row's current data when
        // holders are recycled.
        holder.itemView.setOnClickListener(new ActionClickListener(2, holder, reasons.get(position)));
    }

    @Override
    public final int getItemCount() {
        return reasons.size();
    }

    /**
     * Writes the reason into txtReason, looked up in the activity's feedbackDialog, and then
     * dismisses dialog, which is a separate field.
     */
    @Override
    public final void onFeedbackSelected(FeedbackReason reason) {
        ((TextView) activity.feedbackDialog.findViewById(R.id.txtReason)).setText(reason.getText());
        dialog.dismiss();
    }
}
