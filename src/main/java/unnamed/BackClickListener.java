/*
 * Handles clicks for several screens, with code choosing the action and target cast to the
 * matching activity. Codes 6, 7, 20 and 22 finish the screen, and 13 opens the saved-accounts
 * list. Code 0 sends a player_api.php GET built from the stored credentials on the shared Volley
 * queue. It writes the returned user_info fields back to the account preferences and then redraws.
 * Other codes do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back/close click for several screens; {@code code} picks the branch, {@code target} is the screen.
 */
public final class BackClickListener implements View.OnClickListener {

    public final int code;
    public final Object target;

    public BackClickListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 6:  // DownloadedMoviesActivity back button
            case 7:  // DownloadedSeriesActivity back button
            case 20: // RecordingActivity back button
            case 22: // SeriesDetailActivity logo: leaves the detail screen
                ((Activity) target).finish();
                break;
            case 0: { // AccountInfoActivity refresh: reload user_info from the panel, then redraw
                final com.cymemex.player.Activities.AccountInfoActivity a = (com.cymemex.player.Activities.AccountInfoActivity) target;
                // The refreshing flag keeps repeated clicks from starting overlapping requests,
                // and both the success and error paths clear it again.
                if (a.refreshing) break;
                a.refreshing = true;
                a.setRefreshing(true);
                final android.content.SharedPreferences account = PreferencesHolder.getInstance(a).prefs;
                // Uri.encode stops credentials containing &, spaces or other reserved characters
                // from breaking the query; getBaseUrl has no trailing slash, so the path joins
                // cleanly.
                String url = AppSettings.getInstance(a).getBaseUrl() + "/player_api.php?username="
                        + android.net.Uri.encode(account.getString("username", "")) + "&password=" + android.net.Uri.encode(account.getString("password", ""));
                RequestQueueHolder.getInstance(a).add(new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.GET, url, response -> {
                    try {
                        org.json.JSONObject info = new org.json.JSONObject(response).getJSONObject("user_info");
                        // getString as the sign-in reads them: a refusal ({"auth":0}) lacks the keys and keeps the stored values.
                        account.edit().putString("status", info.getString("status")).putString("message", info.getString("message"))
                                .putString("is_trial", info.getString("is_trial")).putString("active_cons", info.getString("active_cons"))
                                .putString("max_connections", info.getString("max_connections"))
                                .putString("exp_date", accountDate(a, info.getString("exp_date")))
                                .putString("created_at", accountDate(a, info.getString("created_at"))).apply();
                    } catch (Exception ignored) {
                        // Unreadable answer: the stored values stay.
                    }
                    // Runs after a successful response whether or not parsing worked, so the
                    // refresh indicator always stops; updateInfo redraws from whatever the
                    // preferences now hold.
                    a.refreshing = false;
                    a.setRefreshing(false);
                    a.updateInfo();
                }, error -> {
                    // A network error shows a toast and clears the refresh state, but skips
                    // updateInfo because nothing stored has changed.
                    android.widget.Toast.makeText(a, com.cymemex.player.R.string.error_network_generic, android.widget.Toast.LENGTH_SHORT).show();
                    a.refreshing = false;
                    a.setRefreshing(false);
                }));
                break;
            }
            case 13: // LoginUsernamePasswordActivity saved-accounts button
                ((Activity) target).startActivity(new android.content.Intent((Activity) target, com.cymemex.player.Activities.AllUsersListActivity.class));
                break;
            default:
                break;
        }
    }

    // A panel date (Unix seconds) as the sign-in stores it; "Unlimited", "null" or "" as words.
    private static String accountDate(Activity a, String seconds) {
        // A digit string is formatted as a date, and "Unlimited" in any case gives the unlimited
        // string. "null" or an empty value gives the no-expiry string. Other non-numeric text
        // throws NumberFormatException before apply, and the caller's catch then leaves every
        // stored value as it was.
        if (seconds.equalsIgnoreCase("Unlimited")) return a.getString(com.cymemex.player.R.string.unlimited);
        if (seconds.isEmpty() || seconds.equalsIgnoreCase("null")) return a.getString(com.cymemex.player.R.string.login_no_expiry);
        return com.cymemex.player.Activities.LoginUsernamePasswordActivity.formatDate(null, Long.parseLong(seconds));
    }
}
