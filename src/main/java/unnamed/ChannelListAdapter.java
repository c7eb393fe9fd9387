/*
 * Abstract base for the live list adapter. It holds the static channel list and last channel id,
 * and per-instance context, selection, tag and activity slots. It also builds the row options
 * dialog. showOptions wraps the row's item, position and holder in one ActionHolder. It then gives
 * every button a ChannelActionListener carrying its own index, so all buttons of one dialog share
 * that holder.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.R;

import java.util.ArrayList;

/**
 * Live channel list. The rows (view holder, binding) come with the live screen; this holds the
 * state its listeners share.
 */
public abstract class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Channels shown, in order; the player walks the same list.
    public static ArrayList LIVE_STREAMS_LIST = new ArrayList();
    /**
     * Static, so one value is shared by every adapter instance for the life of the process.
     */
    public static int lastChannelId;

    public Context context;
    /**
     * -1 means no row is selected. ChannelRowAdapter compares each bound position against this to
     * show the indicator.
     */
    public int selectedPosition = -1;
    public String launchTag;
    public ChannelLiveActivity feedbackActivity, liveActivity, recordingActivity, playerActivity;

    // Button ids of the options dialog, by ChannelActionListener action (4 records).
    static final int[] OPTION_BUTTONS = {R.id.bt_option_feedback, R.id.bt_option_remove_recent, R.id.bt_option_assign_epg,
            R.id.bt_option_play, R.id.bt_option_record};

    /** A row's options (long press, or the remote's menu key): feedback, remove from recent, EPG, play, record. */
    public final Dialog showOptions(Object item, int position, RecyclerView.ViewHolder viewHolder) {
        Dialog dialog = new Dialog(context, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        dialog.setContentView(R.layout.channel_options_popup);
        ActionHolder holder = new ActionHolder(this, item, position, viewHolder);
        // The loop index becomes the action code, so the order of OPTION_BUTTONS decides which
        // action each button runs. Reordering the array changes behaviour.
        for (int action = 0; action < OPTION_BUTTONS.length; action++) {
            dialog.findViewById(OPTION_BUTTONS[action]).setOnClickListener(new ChannelActionListener(holder, dialog, action));
        }
        dialog.show();
        // The dialog is already showing when it is returned.
        return dialog;
    }
}
