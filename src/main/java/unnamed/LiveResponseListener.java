/*
 * Handles Volley answers for the live screen's panel, one listener per request. Code 0 parses a
 * category's channels, adds them to the shared AppState list and shows them if that category is
 * still current. Code 1 parses the channel guide, sorts it and passes it to showProgrammes. JSON
 * failures go down the error path.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.GetterSetter.LiveEpg;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Panel answers of the live screen, chosen by code: 0 a category's channels (get_live_streams),
 * 1 a channel's short EPG (get_short_epg). id is the category or stream id asked for.
 */
public final class LiveResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final ChannelLiveActivity activity;
    public final int code;
    public final int id;

    public LiveResponseListener(ChannelLiveActivity activity, int code, int id) {
        this.activity = activity;
        this.code = code;
        this.id = id;
    }

    @Override
    public final void onResponse(String response) {
        try {
            if (code == 0) {
                // The body must be a top-level JSON array of channel objects.
                JSONArray rows = new JSONArray(response);
                ArrayList streams = new ArrayList();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject o = rows.getJSONObject(i);
                    // optInt and optString fill missing fields with 0 and an empty string instead
                    // of failing.
                    LiveStreamGetterSetter l = new LiveStreamGetterSetter(o.optInt("num"), o.optString("name"), o.optString("stream_type"),
                            o.optInt("stream_id"), o.optString("stream_icon"), o.optString("added"), o.optInt("category_id"),
                            o.optString("tv_archive"), o.optInt("custom_sid"), o.optString("epg_channel_id"),
                            o.optString("tv_archive_duration"), o.optString("direct_source"));
                    // Position in the panel's answer, kept so the panel's own order can be
                    // restored later.
                    l.apiOrder = i;
                    streams.add(l);
                }
                // Every answer's rows are added to the shared list, whether or not their category
                // is still shown.
                AppState.streamData.getLiveStreamGetterSetters().addAll(streams);
                // The user may have moved on to another category meanwhile.
                if (activity.currentCategoryId == id) {
                    // The parsed list replaces the screen's channels before the list is redrawn.
                    activity.liveStreams = streams;
                    activity.refreshChannels();
                }
            } else {
                // A missing epg_listings array gives null, and the loop guard then yields an empty
                // guide.
                JSONArray listings = new JSONObject(response).optJSONArray("epg_listings");
                ArrayList programmes = new ArrayList();
                for (int i = 0; listings != null && i < listings.length(); i++) {
                    JSONObject item = listings.getJSONObject(i);
                    // Titles pass through SuccessListener.decode. Start and stop times are seconds
                    // turned into milliseconds, so 60 becomes 60000.
                    programmes.add(new LiveEpg(SuccessListener.decode(item.optString("title")),
                            item.optLong("start_timestamp") * 1000L, item.optLong("stop_timestamp") * 1000L));
                }
                // The guide is sorted with MultiComparator kind 1 before it is shown.
                Collections.sort(programmes, new MultiComparator(1));
                showProgrammes(programmes);
            }
        } catch (JSONException e) {
            // Malformed JSON is handled like a network error: code 0 shows a toast and code 1
            // shows an empty guide.
            onErrorResponse(null);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (code == 0) {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        } else {
            // An empty list goes through the same display path as a real guide.
            showProgrammes(new ArrayList());
        }
    }

    // Only the guide of the channel still selected is shown.
    public final void showProgrammes(ArrayList programmes) {
        // A closing activity gets nothing. Otherwise the display runs on the UI thread as
        // BackgroundTask kind 3, with the id passed as text.
        if (id == ChannelListAdapter.lastChannelId && !activity.isFinishing()) {
            activity.runOnUiThread(new BackgroundTask(activity, String.valueOf(id), 3, programmes));
        }
    }
}
