package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.ChannelLiveActivity;

import java.util.ArrayList;

/**
 * Live channel list. The rows (view holder, binding) come with the live screen; this holds the
 * state its listeners share.
 */
public abstract class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Channels shown, in order; the player walks the same list.
    public static ArrayList LIVE_STREAMS_LIST = new ArrayList();
    public static int lastChannelId;

    public Context context;
    public int selectedPosition = -1;
    public String launchTag;
    public ChannelLiveActivity feedbackActivity, liveActivity, recordingActivity, playerActivity;
}
