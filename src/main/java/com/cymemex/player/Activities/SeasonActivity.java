/*
 * Takes the series at the "position" extra in SeriesCache.items for its name and category. It then
 * asks the panel's get_series_info for "series_id" through Volley; the answer goes to
 * SeriesRowListener mode 5 and a failure to mode 6. showSeriesInfo turns the answer into seasons
 * and per-season episode lists, sorts the seasons and shows the first. showEpisodes swaps the
 * shown episode list, and showOptions wires play, play from the start and download for one episode
 * into the options panel. openEpisode publishes the shown season to SeriesListCache before
 * starting PlayerActivity with the episode's index in that list.
 */
package com.cymemex.player.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.GetterSetter.EpisodeGetterSetter;
import com.cymemex.player.GetterSetter.SeasonGetterSetter;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ModeClickListener;
import unnamed.MultiComparator;
import unnamed.PreferencesHolder;
import unnamed.RequestQueueHolder;
import unnamed.SeasonListAdapter;
import unnamed.SeriesCache;
import unnamed.SeriesListCache;
import unnamed.SeriesRowListener;
import unnamed.TmdbManager;

/**
 * Seasons and episodes of the series at the "position" extra in SeriesCache.items, from the
 * panel's get_series_info for "series_id". An episode offers play, play from the start and download.
 */
public class SeasonActivity extends BaseActivity {
    public static int initialValue;
    public String seriesName;
    public int categoryId;
    // Episode options dialog and its option row, hidden when a download starts.
    public View dialogView, optionsLayout;
    public int seriesId;
    public String baseUrl, username, password;
    /**
     * SeasonGetterSetter rows of the season list. Only seasons with at least one episode are
     * added, so each has an entry in seasonEpisodes.
     */
    public final ArrayList seasons = new ArrayList();
    // EpisodeGetterSetter lists by season number; episodes is the shown season's.
    public final HashMap<Integer, ArrayList> seasonEpisodes = new HashMap<>();
    public ArrayList episodes = new ArrayList();
    public SeasonListAdapter seasonAdapter, episodeAdapter;
    public TextView emptyText, optionsTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season);
        seriesId = getIntent().getIntExtra("series_id", 0);
        // position must index SeriesCache.items, the list that SeriesCategoryActivity.refreshList
        // last set, and the row there must be a SeriesStreamsGetterSetter.
        SeriesStreamsGetterSetter series = (SeriesStreamsGetterSetter) SeriesCache.items.get(getIntent().getIntExtra("position", 0));
        seriesName = series.getName();
        categoryId = series.getCategory_id();
        ((TextView) findViewById(R.id.tv_series_name)).setText(seriesName);
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        baseUrl = AppSettings.getInstance(this).getBaseUrl();
        username = account.getString("username", "");
        password = account.getString("password", "");
        TmdbManager.getInstance().init(this);

        RecyclerView seasonList = findViewById(R.id.rv_seasons);
        seasonList.setLayoutManager(new LinearLayoutManager(this));
        seasonAdapter = new SeasonListAdapter(this, seasons, 7);
        seasonList.setAdapter(seasonAdapter);
        RecyclerView episodeList = findViewById(R.id.rv_episodes);
        episodeList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the initial empty list, and showEpisodes later reassigns its items
        // because episodes is replaced rather than refilled.
        episodeAdapter = new SeasonListAdapter(this, episodes, 8);
        episodeList.setAdapter(episodeAdapter);
        emptyText = findViewById(R.id.tv_no_episodes);
        dialogView = findViewById(R.id.ll_episode_options);
        optionsLayout = findViewById(R.id.ll_options);
        optionsTitle = findViewById(R.id.tv_episode_title);

        // Account values are URL-encoded in the query, so characters such as & stay inside their
        // parameter.
        String url = baseUrl + "/player_api.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password)
                + "&action=get_series_info&series_id=" + seriesId;
        RequestQueueHolder.getInstance(getApplicationContext()).add(new StringRequest(Request.Method.GET, url,
                new SeriesRowListener(this, 5, null), new SeriesRowListener(this, 6, null)));
    }

    /** Reads the seasons and their episodes from the panel's answer and shows the first season. */
    public final void showSeriesInfo(String response) {
        // Both are cleared first, so a repeated answer replaces the seasons instead of adding to
        // them.
        seasons.clear();
        seasonEpisodes.clear();
        try {
            // Expects an "episodes" object keyed by season number, each key holding an array of
            // episodes, e.g. {"episodes":{"1":[...],"2":[...]}}.
            JSONObject bySeason = new JSONObject(response).getJSONObject("episodes");
            for (Iterator<String> keys = bySeason.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A key such as "01" parses to 1, while a non-numeric key throws and ends parsing,
                // keeping the seasons read before it.
                int season = Integer.parseInt(key);
                JSONArray rows = bySeason.getJSONArray(key);
                ArrayList list = new ArrayList();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject o = rows.getJSONObject(i);
                    JSONObject info = o.optJSONObject("info");
                    // A missing info object becomes an empty one, so its fields read as empty
                    // strings instead of throwing.
                    if (info == null) info = new JSONObject();
                    EpisodeGetterSetter episode = new EpisodeGetterSetter(o.optString("id"), o.optInt("id"), o.optString("title"),
                            info.optString("kinopoisk_url"), info.optString("tmdb_id"), info.optString("cover_big"),
                            info.optString("movie_image"), season, String.valueOf(seriesId), o.optString("container_extension"));
                    episode.setEpisodeNum(o.optString("episode_num"));
                    episode.setDuration(info.optString("duration"));
                    list.add(episode);
                }
                // Empty seasons are left out entirely, which keeps seasons and seasonEpisodes in
                // step.
                if (!list.isEmpty()) {
                    seasons.add(new SeasonGetterSetter(season, getString(R.string.season_label, season)));
                    seasonEpisodes.put(season, list);
                }
            }
        } catch (JSONException | NumberFormatException ignored) {
            // An unknown series (a list) or one without episodes: no seasons.
        }
        // The seasons are sorted after collection because JSON does not fix the order of an
        // object's keys.
        Collections.sort(seasons, new MultiComparator(25));
        seasonAdapter.notifyDataSetChanged();
        // With no seasons, null makes showEpisodes show an empty list and the note.
        showEpisodes(seasons.isEmpty() ? null : (SeasonGetterSetter) seasons.get(0));
    }

    /** The season's episodes (none: the empty note); an open options panel closes. */
    public final void showEpisodes(SeasonGetterSetter season) {
        // A non-null season always comes from seasons, so the map lookup finds its list.
        episodes = season == null ? new ArrayList() : seasonEpisodes.get(season.getSeason());
        episodeAdapter.items = episodes;
        episodeAdapter.notifyDataSetChanged();
        emptyText.setVisibility(episodes.isEmpty() ? View.VISIBLE : View.GONE);
        // Any open options panel closes, since its episode may belong to the previous season.
        dialogView.setVisibility(View.GONE);
    }

    /** The episode's options: play (resuming), play from the start, download. */
    public final void showOptions(EpisodeGetterSetter episode) {
        optionsTitle.setText(episode.getTitle());
        // The listeners are replaced on every call, so the three options always act on the episode
        // opened last.
        findViewById(R.id.tv_play_episode).setOnClickListener(new SeriesRowListener(this, 9, episode));
        findViewById(R.id.tv_play_from_start).setOnClickListener(new ModeClickListener(14, this, episode));
        findViewById(R.id.tv_download_episode).setOnClickListener(new SeriesRowListener(this, 10, episode));
        optionsLayout.setVisibility(View.VISIBLE);
        dialogView.setVisibility(View.VISIBLE);
    }

    /** The episode's stream on the panel, as the player builds it. */
    public final String episodeUrl(EpisodeGetterSetter episode) {
        // For episode id 123 with extension "mkv", this gives baseUrl/series/user/pass/123.mkv
        // followed by AppState's stream suffix.
        return baseUrl + "/series/" + username + "/" + password + "/" + episode.getEpisodeID() + "."
                + episode.getContainer_extension() + AppState.getStreamSuffix(this);
    }

    /** Plays the episode (fromStart: ignore a saved position); the player goes on through its season. */
    public void openEpisode(EpisodeGetterSetter episode, boolean fromStart) {
        dialogView.setVisibility(View.GONE);
        // The list is published before the player starts, and the player goes on through it from
        // the given index.
        SeriesListCache.episodes = episodes;
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("type", "series");
        intent.putExtra("LiveCheck", "Nothing");
        // indexOf compares with equals, and an episode not in the shown season gives -1.
        intent.putExtra("position", episodes.indexOf(episode));
        intent.putExtra("isSecondAdapter", false);
        intent.putExtra("startFromBeginning", fromStart);
        startActivity(intent);
    }
}
