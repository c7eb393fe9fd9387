/*
 * Builds a side menu from AppState's live categories, each a ModeClickListener of kind 1, plus the
 * Live and EPG screens, then requests get_live_streams. The answer reaches liveStreams through
 * LiveStreamsListener, after which refresh lists the selected category's channels that have an
 * archive. A channel click sends get_simple_data_table, answered through CatchUpListener kind 2
 * into showProgrammes, and a programme click calls play, which builds a timeshift URL from stored
 * seconds. archiveChannels and programmes are filled in step with their list rows, so a click
 * position indexes them directly.
 */
package com.cymemex.player.Activities;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.AppUtils2;
import unnamed.CatchUpListener;
import unnamed.LiveStreamsListener;
import unnamed.ModeClickListener;
import unnamed.PreferencesHolder;
import unnamed.RequestQueueHolder;

/**
 * Catch-up (archive) screen: the side menu lists the live categories and other screens; the chosen
 * category's channels with an archive; a channel's archived programmes; a programme plays in the
 * player the catch-up setting names.
 */
public class CatchUpActivity extends BaseActivity {
    public static int code;
    // Live streams of the last get_live_streams answer (LiveStreamsListener) and the prefs editor
    // that saves their counts per category under categoryKey.
    public java.util.List liveStreams = new java.util.ArrayList();
    public android.content.SharedPreferences.Editor editor;
    public String categoryKey = "catchup";

    public LinearLayout menu;
    public ListView channelList, programmeList;
    public TextView emptyView;
    public String selectedCategory;
    // The listed channels, and the listed programmes as {stream id, start, stop} in seconds.
    public final ArrayList<LiveStreamGetterSetter> archiveChannels = new ArrayList<>();
    public final ArrayList<long[]> programmes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up);
        menu = findViewById(R.id.catchup_menu);
        channelList = findViewById(R.id.catchup_channels);
        programmeList = findViewById(R.id.catchup_programmes);
        emptyView = findViewById(R.id.catchup_empty);
        // Both lists share the CatchUpListener class, and the kind argument tells the channel list
        // apart from the programme list.
        channelList.setOnItemClickListener(new CatchUpListener(this, 0, 0));
        programmeList.setOnItemClickListener(new CatchUpListener(this, 1, 0));
        for (Object o : AppState.streamData.getLiveCategoryGetterSetters(this)) {
            String name = ((LiveCategoryGetterSetter) o).getCategory_name();
            // The first category becomes the default selection. With no categories,
            // selectedCategory stays null and refresh matches no category, so the list stays
            // empty.
            if (selectedCategory == null) selectedCategory = name;
            addMenuItem(name, new ModeClickListener(1, this, name));
        }
        addMenuItem(getString(R.string.main_live), new ModeClickListener(0, this, ChannelLiveActivity.class));
        addMenuItem(getString(R.string.main_epg), new ModeClickListener(0, this, EpgCategoryActivity.class));
        // Nothing is listed until this answer arrives, because refresh filters only the streams
        // that the answer provides.
        RequestQueueHolder.getInstance(this).add(new StringRequest(Request.Method.GET, panelUrl("get_live_streams"), new LiveStreamsListener(this), null));
    }

    private void addMenuItem(String text, View.OnClickListener listener) {
        Button item = new Button(this);
        item.setText(text);
        item.setOnClickListener(listener);
        menu.addView(item);
    }

    // player_api.php URL of the signed-in account for an action.
    private String panelUrl(String action) {
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        // Username and password are URL-encoded and default to empty strings. The action is
        // appended raw and last, so a caller can add parameters after it, as openChannel does with
        // stream_id.
        return AppSettings.getInstance(this).getBaseUrl() + "/player_api.php?username=" + Uri.encode(account.getString("username", ""))
                + "&password=" + Uri.encode(account.getString("password", "")) + "&action=" + action;
    }

    /** Called after each live-streams answer: lists the chosen category's channels with an archive. */
    public void refresh() {
        // -1 remains when no name matches. Because the loop does not break, the last category with
        // a matching name wins if names repeat.
        int categoryId = -1;
        for (Object o : AppState.streamData.getLiveCategoryGetterSetters(this)) {
            LiveCategoryGetterSetter c = (LiveCategoryGetterSetter) o;
            if (c.getCategory_name().equals(selectedCategory)) categoryId = c.getCategory_id();
        }
        archiveChannels.clear();
        ArrayList<String> rows = new ArrayList<>();
        for (Object o : liveStreams) {
            LiveStreamGetterSetter s = (LiveStreamGetterSetter) o;
            // A stream passes only when tv_archive is exactly the string "1". Values such as "0"
            // or null are skipped, and comparing on the literal avoids a null dereference.
            if (s.getCategory_id() != categoryId || !"1".equals(s.getTv_archive())) continue;
            archiveChannels.add(s);
            rows.add(getString(R.string.catchup_channel, s.getName(), s.getTv_archive_duration()));
        }
        // Rows and archiveChannels grow in the same loop, so row i is archiveChannels.get(i),
        // which openChannel relies on.
        channelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A catch-up category was picked in the side menu. */
    public void onItemSelected(String item) {
        selectedCategory = item;
        programmes.clear();
        // The old programmes are dropped together with their adapter, so a later programme click
        // cannot reach play with another category's entries.
        programmeList.setAdapter(null);
        refresh();
    }

    /** A channel was picked: asks the panel for its programmes. */
    public final void openChannel(int position) {
        // The position comes from a channel row, so it must lie within the archiveChannels built
        // by the last refresh.
        int streamId = archiveChannels.get(position).getStream_id();
        RequestQueueHolder.getInstance(this).add(new StringRequest(Request.Method.GET, panelUrl("get_simple_data_table") + "&stream_id="
                + streamId + AppState.getApiSuffix(this), new CatchUpListener(this, 2, streamId), null));
    }

    /** Lists the archived programmes of a get_simple_data_table answer, times in the EPG time zone. */
    public final void showProgrammes(int streamId, String response) {
        // day puts the weekday and date before the app's time pattern. Both formatters use the EPG
        // time-zone setting, so start and stop read in the same zone.
        SimpleDateFormat day = new SimpleDateFormat("EEE dd/MM " + AppState.getDateFormat(this), Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat(AppState.getDateFormat(this), Locale.getDefault());
        day.setTimeZone(PlayerSettings.getTimeZone(this));
        time.setTimeZone(PlayerSettings.getTimeZone(this));
        programmes.clear();
        ArrayList<String> rows = new ArrayList<>();
        try {
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            for (int i = 0; i < listings.length(); i++) {
                JSONObject p = listings.getJSONObject(i);
                // optInt returns 0 when has_archive is missing, so such entries are left out.
                if (p.optInt("has_archive") != 1) continue;
                // Timestamps are in seconds, and missing ones become 0. They are multiplied by
                // 1000 for Date; for example, 3600 becomes 3,600,000 ms.
                long start = p.optLong("start_timestamp"), stop = p.optLong("stop_timestamp");
                programmes.add(new long[]{streamId, start, stop});
                // Each row shows the start as day and time, the stop as a time, and the title
                // Base64-decoded into UTF-8 text.
                rows.add(getString(R.string.catchup_programme, day.format(new Date(start * 1000)), time.format(new Date(stop * 1000)),
                        new String(Base64.decode(p.optString("title"), Base64.DEFAULT), StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            // Not a listing: the programmes read so far are shown.
        }
        // Each entry adds to programmes and rows together, so a parse error midway still leaves
        // them aligned when the list is shown.
        programmeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** Plays a programme's archive URL (start in the server's time zone) in the catch-up player. */
    public final void play(int position) {
        long[] p = programmes.get(position);
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        // The archive start is written as yyyy-MM-dd:HH-mm in the account's saved timezone. An id
        // that TimeZone does not recognise falls back to GMT.
        SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        start.setTimeZone(TimeZone.getTimeZone(account.getString("timezone", "")));
        // The duration segment is whole minutes by integer division: start 3600 and stop 7200 give
        // 60, and a 90-second programme gives 1. The start time, stream id, CatchupFormat
        // extension (default ".ts") and stream suffix follow.
        String url = AppSettings.getInstance(this).getBaseUrl() + "/timeshift/" + account.getString("username", "") + "/"
                + account.getString("password", "") + "/" + (p[2] - p[1]) / 60 + "/" + start.format(new Date(p[1] * 1000)) + "/" + p[0]
                + PlayerSettings.getInstance(this).prefs.getString("CatchupFormat", ".ts") + AppState.getStreamSuffix(this);
        AppUtils2.openWithExternalPlayer(this, url, "catchupValue");
    }
}
