/*
 * Asks the panel's player_api.php for get_live_streams and parses the JSON array into parallel
 * name and id arrays. It then shows the names in a list dialog, and a tapped row hands its stream
 * id to the callback. The request goes through the shared RequestQueueHolder queue, so the dialog
 * appears later, on the response.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;

// Loads the panel's live channels and lets the user pick one; the pick goes to the callback.
public final class ChannelLoader {

    public static void loadChannels(Context context, String username, String password, String serverUrl,
                                    ChannelCallback callback) {
        // Both credentials are URI-encoded so characters such as & or spaces cannot split the
        // query string.
        String url = serverUrl + "/player_api.php?username=" + Uri.encode(username)
                + "&password=" + Uri.encode(password) + "&action=get_live_streams";
        StringRequest request = new StringRequest(url, response -> {
            try {
                JSONArray array = new JSONArray(response);
                // names and ids share indexes, so the dialog's which maps straight to ids[which].
                String[] names = new String[array.length()];
                int[] ids = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    names[i] = array.getJSONObject(i).optString("name");
                    // Missing fields do not throw. optInt gives 0 for an absent stream_id.
                    ids[i] = array.getJSONObject(i).optInt("stream_id");
                }
                new AlertDialog.Builder(context)
                        .setItems(names, (dialog, which) -> callback.onSelected(ids[which]))
                        .show();
            } catch (JSONException e) {
                // A response that is not a JSON array ends here, with no dialog and no callback.
                e.printStackTrace();
            }
        }, error -> error.printStackTrace());
        RequestQueueHolder.getInstance(context).add(request);
    }
}
