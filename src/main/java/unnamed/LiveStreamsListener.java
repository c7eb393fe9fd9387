/*
 * A Volley listener that parses a JSON array of live streams into the catch-up activity's
 * liveStreams list. It publishes the list to AppState.streamData, saves the category and stream
 * lists through shared preferences, and caches the raw body under "liveStreams". refresh runs on
 * every outcome, including a null, empty or unparseable body. A parse error abandons the rest of
 * the loop and the saving steps, but entries already added stay in liveStreams.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.cymemex.player.Activities.CatchUpActivity;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Load new live streams
public final class LiveStreamsListener implements Response.Listener {

    public final CatchUpActivity activity;

    public LiveStreamsListener(CatchUpActivity catchUpActivity) {
        this.activity = catchUpActivity;
    }

    @Override
    public final void onResponse(Object response) {
        // The response is handled as raw text.
        String body = (String) response;
        CatchUpActivity catchUpActivity = this.activity;
        if (body != null) {
            try {
                if (!body.isEmpty()) {
                    JSONArray jSONArray = new JSONArray(body);
                    int i = 0;
                    while (i < jSONArray.length()) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);

                        // The opt* reads default to 0 or "" when a key is absent. The get* reads
                        // throw JSONException, which jumps to the catch and skips everything after
                        // the loop.
                        int num = jSONObject.optInt("num");
                        String name = jSONObject.optString("name");
                        String stream_type = jSONObject.getString("stream_type");
                        int stream_id = jSONObject.getInt("stream_id");
                        String stream_icon = jSONObject.getString("stream_icon");
                        int category_id = jSONObject.optInt("category_id");
                        String added = jSONObject.getString("added");
                        String epg_channel_id = jSONObject.optString("epg_channel_id");
                        int custom_sid = jSONObject.optInt("custom_sid");
                        String tv_archive = jSONObject.getString("tv_archive");
                        String direct_source = jSONObject.optString("direct_source");
                        String tv_archive_duration = jSONObject.getString("tv_archive_duration");
                        // Apostrophes are stripped from names, e.g. "Today's News" becomes "Todays
                        // News". This is the only difference between the two branches.
                        if (name.contains("'")) {
                            catchUpActivity.liveStreams.add(new LiveStreamGetterSetter(num, name.replaceAll("'", ""), stream_type, stream_id, stream_icon, added, category_id, tv_archive, custom_sid, epg_channel_id, tv_archive_duration, direct_source));
                        } else {
                            catchUpActivity.liveStreams.add(new LiveStreamGetterSetter(num, name, stream_type, stream_id, stream_icon, added, category_id, tv_archive, custom_sid, epg_channel_id, tv_archive_duration, direct_source));
                        }
                        i++;
                    }

                    // The load replaces the live list the splash filled, so no channel shows twice.
                    List streams = new java.util.ArrayList();
                    // A new list object receives the parsed entries before it is handed to the
                    // shared stream data.
                    streams.addAll(catchUpActivity.liveStreams);
                    AppState.streamData.setLiveStreamGetterSetters(streams);
                    SharedPreferences.Editor editor = catchUpActivity.editor;
                    // The editor is created on first use from the private "LPTV_PREF" preferences
                    // and kept on the activity for later saves.
                    if (editor == null) {
                        editor = catchUpActivity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit();
                        catchUpActivity.editor = editor;
                    }
                    // Hands the editor, the activity's category key and the current live category
                    // and stream lists to saveLists.
                    ExternalPlayerLauncher.saveLists(editor, catchUpActivity.categoryKey, AppState.streamData.getLiveCategoryGetterSetters(catchUpActivity), AppState.streamData.getLiveStreamGetterSetters());
                    // The raw body and the "stream_id" field name go to CacheStore.store, and its
                    // result replaces the "liveStreams" cache entry.
                    AppState.cache.put("liveStreams", CacheStore.store(catchUpActivity, AppState.cache, "liveStreams", body, "stream_id"));
                    catchUpActivity.liveStreams = ExternalPlayerLauncher.copyList(catchUpActivity.liveStreams);
                }
            } catch (Exception e) {
            }
        }
        // This runs outside both the null check and the try, so the screen refreshes whether or
        // not parsing succeeded.
        catchUpActivity.refresh();
    }
}
