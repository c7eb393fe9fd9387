/*
 * Handles the body returned for one login request. The raw text is screened first: a result other
 * than 1 from ErrorCodeMapper ends in showLoginRefused, an HTML page moves on to the next base URL
 * through activity.tryBaseUrl, and an empty body ends with a toast. The body is then parsed as
 * account JSON, and any status other than active is refused before anything is saved. For an
 * active account the code does several things: it records the answering server at the head of the
 * account list, stores the account fields through PreferencesHolder, resets PlayerSettings to
 * fixed values and timers, and opens the splash screen. Parse errors end with a toast chosen by
 * whether the body looked like HTML or a block page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.cymemex.player.Activities.LoginUsernamePasswordActivity;
import com.cymemex.player.Activities.SplashActivity;
import com.cymemex.player.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login response for one base URL attempt.
 * attempt is the index this listener is running for; on a block page we
 * call activity.tryBaseUrl(accounts, attempt + 1, ...) to move forward.
 */
public final class LoginResponseListener implements Response.Listener<String> {

    /**
     * The login screen whose progress bar, blockedPageHtml field and static helpers the outcomes
     * below use.
     */
    public final LoginUsernamePasswordActivity activity;
    // The candidate base URL of this attempt; defaultUsername is the account name.
    public final String username;
    /**
     * Candidate base URLs as a raw list. Each element is cast to String when the server list is
     * rebuilt, so any other element type throws inside that rebuild's catch.
     */
    public final ArrayList accounts;
    public final int attempt;
    public final String defaultUsername;
    /**
     * Kept so the retry and the saved-user entry reuse the same password.
     */
    public final String password;

    public LoginResponseListener(LoginUsernamePasswordActivity activity, long timestamp, int index, int count, int[] ids, String[] values, String text, String[] extras,
        String username, int attempt, ArrayList accounts, String defaultUsername, String password) {
        this.activity = activity;
        this.username = username;
        this.attempt = attempt;
        this.accounts = accounts;
        this.defaultUsername = defaultUsername;
        this.password = password;
    }

    @Override
    public final void onResponse(String response) {
    final long now = System.currentTimeMillis();
    final String safeResponsePrefix = response != null && response.length() > 4000 ? response.substring(0, 4000) : response;

    final int baseCode = 200;
    // Only a result of 1 lets parsing continue. Any other value goes to showLoginRefused and nothing
    // more is done.
    final int httpCode = ErrorCodeMapper.fromResponse(baseCode, response);
    if (httpCode != 1) {
        LoginUsernamePasswordActivity.showLoginRefused(activity, httpCode, PreferencesHolder.getInstance(activity).prefs.getBoolean("isActivationCode", false));
        return;
    }

    // A block page came back instead of the API answer: try the next base URL.
    if (LoginUsernamePasswordActivity.looksLikeHtml(response)) {
        LoginUsernamePasswordActivity.looksLikeBlockPage(response);
        // The HTML body is stored on the activity before the retry, so it holds the latest block
        // page while the next URL is tried.
        activity.blockedPageHtml = response;
        // The retry reuses the same accounts list and credentials, with only the index moving
        // forward, and this listener returns at once.
        activity.tryBaseUrl(accounts, attempt + 1, defaultUsername, password);
        return;
    }
    // Reached only after ErrorCodeMapper accepted the body; a null or empty body here fails the
    // login with a toast and hides the progress bar.
    if (response == null || response.isEmpty()) {
        Toast.makeText(activity, activity.getString(R.string.error_auth_login_failed), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
        return;
    }

    try {

        // getJSONObject and getString throw JSONException when a key is missing, which lands in
        // the catch at the end, so every key read with them below must be present.
        JSONObject jsonObject = new JSONObject(response);
        JSONObject userInfo = jsonObject.getJSONObject("user_info");
        String auth = userInfo.getString("auth");

        // auth is compared as the string "1"; any other value is refused with code 2.
        if (auth.equals("1")) {
            // Successful authentication. `username` holds the base URL that answered (the caller
            // passes the candidate URL there), so the working server is recorded as active and
            // put first in the comma-separated server list.
            try {
                final AppSettings app =
                    AppSettings.getInstance(activity);
                app.setActiveCode(username);
                // optString falls back to defaultUsername when the JSON has no username, and
                // setUsername stores that name against the base URL.
                String uname = userInfo.optString("username", defaultUsername);
                app.setUsername(username, uname);

                // Rebuilds the server list with the working URL first and the other entries after
                // it in their old order, skipping null, empty and repeated-first entries. For
                // accounts [a, b, c] answered by b, the list becomes "b,a,c".
                StringBuilder sb = new StringBuilder(username);
                for (Object o : accounts) {
                    String s = (String) o;
                    if (s != null && !s.isEmpty() && !s.equals(username)) {
                        sb.append(',').append(s);
                    }
                }
                app.setAccountList(sb.toString());
            } catch (Throwable t) {
                // Account bookkeeping is best-effort and must not block the login.
            }

            String json_username = userInfo.getString("username");
            String json_password = userInfo.getString("password");
            String json_message = userInfo.getString("message");
            String json_status = userInfo.getString("status");
            String json_exp_date = userInfo.getString("exp_date");
            String json_is_trial = userInfo.getString("is_trial");
            String json_active_cons = userInfo.getString("active_cons");
            String json_created_at = userInfo.getString("created_at");
            String json_max_connections = userInfo.getString("max_connections");

            JSONObject serverInfo = jsonObject.getJSONObject("server_info");

            String json_xurl = serverInfo.getString("url");
            String json_xport = serverInfo.getString("port");
            String json_xhttps_port = serverInfo.getString("https_port");
            String json_server_protocol = serverInfo.getString("server_protocol");
            String json_rtmp_port = serverInfo.getString("rtmp_port");
            String json_timezone = serverInfo.getString("timezone");
            String json_timestamp_now = serverInfo.getString("timestamp_now");
            String json_time_now = serverInfo.getString("time_now");

            // Map the account status to the code shown by showLoginRefused.
            int statusCode;
            // The status maps to a code: active 1, banned 3, disabled 4, expired 5, anything else
            // 6. Trimming and lower-casing make " Active " count as active.
            if (json_status == null) {
                statusCode = 6;
            } else {
                String s = json_status.trim().toLowerCase(Locale.ROOT);
                switch (s) {
                    case "active":
                        statusCode = 1;
                        break;
                    case "banned":
                        statusCode = 3;
                        break;
                    case "expired":
                        statusCode = 5;
                        break;
                    case "disabled":
                        statusCode = 4;
                        break;
                    default:
                        statusCode = 6;
                        break;
                }
            }

            // Every status except active stops here with showLoginRefused, before any account data
            // is saved.
            if (statusCode != 1) {
                LoginUsernamePasswordActivity.showLoginRefused(activity, statusCode, PreferencesHolder.getInstance(activity).prefs.getBoolean("isActivationCode", false));
                return;
            }

            if (json_status.equalsIgnoreCase("Banned")) {
                Toast.makeText(activity, activity.getString(R.string.error_auth_code_banned), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.GONE);
                return;
            }
            if (json_status.equalsIgnoreCase("Disabled")) {
                Toast.makeText(activity, activity.getString(R.string.error_auth_code_disabled), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.GONE);
                return;
            }

            if (json_status.trim().equalsIgnoreCase("Active")) {
                String json_exp_date_formatted;

                // exp_date "null" or empty means there's no expiry
                if (json_exp_date.equalsIgnoreCase("Unlimited")) {
                    // "Unlimited", compared without case, shows the localized unlimited label.
                    json_exp_date_formatted = activity.getString(R.string.unlimited);
                } else if (json_exp_date.equalsIgnoreCase("null") || json_exp_date.isEmpty()) {
                    json_exp_date_formatted = activity.getString(R.string.login_no_expiry);
                } else {
                    // Any other value must parse as a long; a non-numeric one throws
                    // NumberFormatException, which the catch at the end turns into a login-failed
                    // toast.
                    json_exp_date_formatted = LoginUsernamePasswordActivity.formatDate(activity, Long.parseLong(json_exp_date));
                }

                // created_at has no fallback branch, so a value of "null" or an empty string here
                // fails the whole login through NumberFormatException.
                String json_created_at_formatted = LoginUsernamePasswordActivity.formatDate(activity, Long.parseLong(json_created_at));

                //-- write all necessary json data to internal database
                PreferencesHolder.getInstance(activity).saveAccount(
                    json_username,
                    json_password,
                    json_message,
                    auth,
                    json_status,
                    json_exp_date_formatted,
                    json_is_trial,
                    json_active_cons,
                    json_created_at_formatted,
                    json_max_connections,
                    json_xurl,
                    json_xport,
                    json_xhttps_port,
                    json_server_protocol,
                    json_rtmp_port,
                    json_timezone,
                    json_timestamp_now,
                    json_time_now
                );

                // savedTimestamp moves to one day after now only once it has passed; while it is
                // still in the future it is left alone. On a first login the default 0 has passed,
                // so it is set.
                SharedPreferences prefs = activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
                long savedTimestamp = prefs.getLong("savedTimestamp", 0);
                long currentTimestamp = Calendar.getInstance().getTimeInMillis();
                if (currentTimestamp > savedTimestamp) {
                    //-- +24 hours in mills
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    long tomorrow = calendar.getTimeInMillis();
                    SharedPreferences.Editor editor = activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit();
                    editor.putLong("savedTimestamp", tomorrow);
                    editor.apply();
                }

                // dataTimestamp follows the same rule with a two-hour step instead of a day.
                long dataTimestamp = prefs.getLong("dataTimestamp", 0);
                if (Calendar.getInstance().getTimeInMillis() > dataTimestamp) {
                    //-- +2 hours in mills
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.HOUR_OF_DAY, 2);
                    long dataStamp = calendar.getTimeInMillis();
                    SharedPreferences.Editor editor = activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit();
                    editor.putLong("dataTimestamp", dataStamp);
                    editor.apply();
                }

                // login response ok
                PreferencesHolder.getInstance(activity).setLoggedIn(true);

                // Reset every setting to a known default on each successful
                // login, with the app name as the fallback playlist name.

                //-- set shared preferences
                PlayerSettings.getInstance(activity).setSavePath("/storage/emulated/0/Movies");
                String playlistName = !PlayerSettings.getInstance(activity).getPlaylistName().trim().isEmpty() ?  PlayerSettings.getInstance(activity).getPlaylistName().trim() : activity.getString(com.karumi.dexter.R.string.app_name);
                PlayerSettings.getInstance(activity).setPlaylistName(playlistName);
                PlayerSettings.getInstance(activity).setLivePlayer("Build-In Player");
                PlayerSettings.getInstance(activity).setVodPlayer("Build-In Player");
                PlayerSettings.getInstance(activity).setSeriesPlayer("Build-In Player");
                PlayerSettings.getInstance(activity).setCatchupPlayer("Build-In Player");
                PlayerSettings.getInstance(activity).setRecordPlayer("Build-In Player");
                PlayerSettings.getInstance(activity).setDecoder("native");
                PlayerSettings.getInstance(activity).setQuality("auto");

                try {
                    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an
                    // unknown server zone is measured against GMT rather than throwing.
                    TimeZone tz = TimeZone.getTimeZone(json_timezone);
                    TimeZone deviceTz = TimeZone.getDefault();

                    // The offset is device minus server in milliseconds, cut to whole hours by
                    // integer division. Device UTC+2 with server UTC+0 gives "+2", the reverse
                    // gives "-2", and a 5.5-hour gap gives "+5".
                    int offset = deviceTz.getOffset(System.currentTimeMillis()) - tz.getOffset(System.currentTimeMillis());
                    int hours = offset / (1000 * 60 * 60);

                    String type = "";
                    if (hours >= 0) type += "+";

                    String timezoneOffset = type + hours;

                    PlayerSettings.getInstance(activity).setTimezoneOffset(timezoneOffset);
                } catch (Exception e) {
                    // Any exception while computing the offset stores "0" instead.
                    PlayerSettings.getInstance(activity).setTimezoneOffset("0");
                }

                PlayerSettings.getInstance(activity).setChannelFilter("AllChannels");
                PlayerSettings.getInstance(activity).commit();
                PlayerSettings.getInstance(activity).setEpgEnabled("true");
                // Cache expiry (VOD and Series data) every 1 days
                PlayerSettings.getInstance(activity).setCacheExpiry(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));
                PlayerSettings.getInstance(activity).setCatchupEnabled("true");
                // Sync time of db data every 1 days
                PlayerSettings.getInstance(activity).setSyncTime(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));

                // Sort Setting
                PlayerSettings.getInstance(activity).setLiveSort("Normal");
                PlayerSettings.getInstance(activity).setVodSort("Normal");
                PlayerSettings.getInstance(activity).setSeriesSort("Normal");

                // Filters and cache are reset after the sort modes are set, so the next screens
                // start without leftover filter or cached state.
                PlayerSettings.getInstance(activity).resetFilters();
                PlayerSettings.getInstance(activity).setRecentSort("Normal");
                PlayerSettings.getInstance(activity).clearCache();


                // The signed-in account joins the saved-accounts list; code logins keep the panel's
                // credentials out of it.
                if (!PreferencesHolder.getInstance(activity).prefs.getBoolean("isActivationCode", false)) {
                    // saveRecentUser receives the account name and password, not the base URL held
                    // in username.
                    LoginUsernamePasswordActivity.saveRecentUser(activity, defaultUsername, password);
                }

                // move to splashActivity
                Intent intent = new Intent(activity, SplashActivity.class);
                // isFromLogin marks the splash launch as coming from this screen; finish takes the
                // login screen off the back stack, so back does not return to it.
                intent.putExtra("isFromLogin", true);
                activity.startActivity(intent);
                activity.finish();
            }


        } else {
            // An auth value other than "1" is refused with code 2, and the progress bar is hidden.
            LoginUsernamePasswordActivity.showLoginRefused(activity, 2, PreferencesHolder.getInstance(activity).prefs.getBoolean("isActivationCode", false));
            activity.progressBar.setVisibility(View.GONE);
        }
    } catch (JSONException | NumberFormatException e) {

        // A body that failed JSON parsing may still be a block page or an
        // ISP block message; pick the toast accordingly.
        boolean isHtmlCaught = response != null && LoginUsernamePasswordActivity.looksLikeHtml(response);
        boolean isMalformed = isHtmlCaught && LoginUsernamePasswordActivity.looksLikeBlockPage(response);
        LoginUsernamePasswordActivity.walkCauses(e);
        // The toast follows the checks above: HTML that also looks like a block page gives the
        // ISP-blocked message, other HTML gives the server-offline message, and anything else
        // gives login failed.
        Toast.makeText(activity, isMalformed ? activity.getString(R.string.error_isp_blocked) : isHtmlCaught ? activity.getString(R.string.error_network_server_offline) : activity.getString(R.string.error_auth_login_failed), Toast.LENGTH_LONG).show();
        activity.progressBar.setVisibility(View.GONE);
    }
        
    }

}
