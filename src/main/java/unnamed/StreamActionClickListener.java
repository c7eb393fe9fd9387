package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.R;

/** Submit button of the channel feedback dialog, and the answer to what it sends; code picks the branch. */
public final class StreamActionClickListener implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {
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
            default: {
                // The reason field shows the reason picked from the list (ActivityClickListener 10).
                TextView reasonText = activity.feedbackDialog.findViewById(R.id.txtReason);
                String reason = reasonText.getText().toString();
                if (reason.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.feedback_choose_reason), Toast.LENGTH_SHORT).show();
                    reasonText.requestFocus();
                    break;
                }
                // The feedback URL is an app-config value ("feedback_url") saved by the splash.
                String url = AppSettings.getInstance(activity).prefs.getString("feedback_url", "")
                        + "?stream_id=" + streamId + "&reason=" + Uri.encode(reason);
                RequestQueueHolder.getInstance(activity).add(new StringRequest(Request.Method.POST, url, this, this));
                break;
            }
        }
    }

    @Override
    public final void onResponse(String response) {
        Toast.makeText(activity, activity.getString(R.string.feedback_sent), Toast.LENGTH_SHORT).show();
        activity.feedbackDialog.dismiss();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog stays open so the user can send again.
        Toast.makeText(activity, activity.getString(R.string.feedback_failed), Toast.LENGTH_SHORT).show();
    }
}
