package unnamed;

import android.view.View;

import com.cymemex.player.Activities.ChannelLiveActivity;

/** Submit button of the channel feedback dialog; code picks the branch. */
public final class StreamActionClickListener implements View.OnClickListener {
    public final int streamId;
    public final int code;
    public final ChannelLiveActivity activity;

    public StreamActionClickListener(int streamId, int code, ChannelLiveActivity activity) {
        this.streamId = streamId;
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 1:
            default:
                // The feedback endpoint is not known from the callers, so nothing is sent; the
                // dialog closes.
                activity.feedbackDialog.dismiss();
                break;
        }
    }
}
