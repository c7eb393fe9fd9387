/*
 * Serves as both the row click listener and the Volley response listener of the catch-up screen.
 * code chooses the click branch, and streamId tells showProgrammes which channel an answer belongs
 * to.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.cymemex.player.Activities.CatchUpActivity;

/**
 * Catch-up screen: 0 a channel row (its programmes are asked for), 1 a programme row (it plays),
 * 2 the panel's programmes answer for the channel streamId.
 */
public final class CatchUpListener implements AdapterView.OnItemClickListener, Response.Listener<String> {
    public final CatchUpActivity activity;
    public final int code;
    public final int streamId;

    public CatchUpListener(CatchUpActivity activity, int code, int streamId) {
        this.activity = activity;
        this.code = code;
        this.streamId = streamId;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Code 2, or any other code, ignores clicks; only the list position is passed on, never
        // the row id.
        switch (code) {
            case 0:
                activity.openChannel(position);
                break;
            case 1:
                activity.play(position);
                break;
        }
    }

    @Override
    public final void onResponse(String response) {
        // Every answer goes to showProgrammes whatever the code, so streamId must be set on any
        // instance used as a response listener.
        activity.showProgrammes(streamId, response);
    }
}
