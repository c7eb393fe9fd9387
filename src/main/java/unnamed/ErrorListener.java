/*
 * Handles a failed short EPG request by blanking both programme rows of the player screen.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;

/** No short EPG: the programme rows are left empty. */
public final class ErrorListener implements Response.ErrorListener {
    public final PlayerActivity activity;

    public ErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        PlayerActivity a = this.activity;
        // A null first title view means the EPG rows are not bound yet. Only that view is checked
        // before all four are written.
        if (a.epg1Program == null) return;
        a.epg1Program.setText("");
        a.epg1Date.setText("");
        a.epg2Program.setText("");
        a.epg2Date.setText("");
    }
}
