/*
 * Parses a short EPG answer into PlayerActivity.shortEpgList and fills the two programme slots on
 * the player. Each listing's title is decoded, and its second-based times are stored in
 * milliseconds. The first listing whose window covers now becomes the first slot, and the one
 * after it the second slot. Any parse failure is handed to ErrorListener.
 */
package unnamed;

import android.util.Base64;
import android.view.View;

import com.android.volley.Response;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.GetterSetter.LiveEpg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** get_short_epg answer: fills shortEpgList and shows the programme on air and the next one. */
public final class SuccessListener implements Response.Listener<String> {
    public final PlayerActivity activity;

    public SuccessListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        PlayerActivity a = this.activity;
        // Stops when the screen is closing or its EPG views are not set.
        if (a.isFinishing() || a.epg1Program == null) return;
        try {
            JSONArray listings = new JSONObject(response).optJSONArray("epg_listings");
            int onAir = -1;
            // A missing epg_listings array skips the loop, so both slots are cleared by show.
            for (int i = 0; listings != null && i < listings.length(); i++) {
                JSONObject item = listings.getJSONObject(i);
                long start = item.optLong("start_timestamp");
                long stop = item.optLong("stop_timestamp");
                // The list is appended to, not cleared; times go from seconds to milliseconds,
                // e.g. 1700000000 becomes 1700000000000.
                a.shortEpgList.add(new LiveEpg(decode(item.optString("title")), start * 1000L, stop * 1000L));
                // Only the first listing on air is kept; later matches leave onAir unchanged.
                if (onAir < 0 && PlayerActivity.isWithinAirWindow(a,
                        PlayerActivity.formatDateTime(a, start), PlayerActivity.formatDateMinutes(a, stop))) {
                    onAir = i;
                }
            }
            // Without a programme on air the first two of the list are shown.
            int first = Math.max(onAir, 0);
            show(first, a.epg1Program, a.epg1Date);
            // The second slot shows the listing just after the first, e.g. index 4 when index 3 is
            // on air.
            show(first + 1, a.epg2Program, a.epg2Date);
        } catch (Exception e) {
            // Any exception, JSON or otherwise, is reported as an error with a null VolleyError.
            new ErrorListener(a).onErrorResponse(null);
        }
    }

    private void show(int index, android.widget.TextView program, android.widget.TextView date) {
        PlayerActivity a = this.activity;
        // An index past the end of the list blanks both views, e.g. index 1 in a one-item list.
        if (index >= a.shortEpgList.size()) {
            program.setText("");
            date.setText("");
            return;
        }
        LiveEpg epg = (LiveEpg) a.shortEpgList.get(index);
        program.setText(epg.title);
        program.setVisibility(View.VISIBLE);
        // Stored milliseconds are turned back into seconds for the formatter.
        date.setText(PlayerActivity.formatDateWithPattern(a, epg.start / 1000L) + " - "
                + PlayerActivity.formatDateWithPattern(a, epg.stop / 1000L));
    }

    /** Panels send titles Base64-encoded; a title that is not Base64 is shown as it came. */
    public static String decode(String text) {
        try {
            // Base64.decode throws IllegalArgumentException on input it cannot read, which the
            // catch turns into the raw text.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
