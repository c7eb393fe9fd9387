/*
 * Lists series categories and the series of the current one, all filtered from
 * AppState.streamData. refreshList builds a fresh list for the current category and publishes it
 * both to the adapter and to SeriesCache.items, the list SeasonActivity indexes by position.
 * loadCategoryStreams asks the panel's get_series for one category through Volley, and
 * SeriesRowListener mode 4 receives the answer. onCategoryStreams replaces that category's series
 * in the shared data and refreshes the screen only if it is still showing that category.
 */
package com.cymemex.player.Activities;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.GetterSetter.SeriesCategoryGetterSetter;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.PreferencesHolder;
import unnamed.RequestQueueHolder;
import unnamed.SeriesCache;
import unnamed.SeriesCategoryAdapter;
import unnamed.SeriesRowListener;

/** Series screen: categories and the series of the chosen one. */
public class SeriesCategoryActivity extends BaseActivity {

    /**
     * Replaced by a new list on each refresh rather than cleared.
     */
    public ArrayList seriesStreams = new ArrayList();
    public int currentCategoryId;
    public RecyclerView seriesList;
    public SeriesCategoryAdapter seriesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_category);
        ArrayList categories = AppState.streamData.getSeriesCategoryGetterSetters(this);
        RecyclerView categoryList = findViewById(R.id.rv_series_categories);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(new SeriesCategoryAdapter(this, categories, 0));
        seriesList = findViewById(R.id.rv_series);
        seriesList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty list, and refreshList sets its items each time.
        seriesAdapter = new SeriesCategoryAdapter(this, seriesStreams, 3);
        seriesList.setAdapter(seriesAdapter);
        if (!categories.isEmpty()) {
            // With no categories, currentCategoryId stays 0, so only series whose category id is 0
            // are shown.
            currentCategoryId = ((SeriesCategoryGetterSetter) categories.get(0)).getCategory_id();
        }
        refreshList(false);
    }

    /** Shows the current category's series from AppState.streamData; they are SeriesCache.items too. */
    public final void refreshList(boolean keepPosition) {
        seriesStreams = new ArrayList();
        for (Object series : AppState.streamData.getSeriesStreamsGetterSetters()) {
            if (((SeriesStreamsGetterSetter) series).getCategory_id() == currentCategoryId) seriesStreams.add(series);
        }
        // SeasonActivity's "position" extra indexes this list, so it must match the rows the
        // adapter shows.
        SeriesCache.items = seriesStreams;
        seriesAdapter.items = seriesStreams;
        seriesAdapter.notifyDataSetChanged();
        // keepPosition is true after a background reload so the user's scroll position holds.
        if (!keepPosition) seriesList.scrollToPosition(0);
    }

    /** Requests the category's series from the panel again (get_series). */
    public final void loadCategoryStreams(int categoryId) {
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        // Credentials are URL-encoded as query values.
        String url = AppSettings.getInstance(this).getBaseUrl() + "/player_api.php?username="
                + Uri.encode(account.getString("username", "")) + "&password=" + Uri.encode(account.getString("password", ""))
                + "&action=get_series&category_id=" + categoryId;
        RequestQueueHolder.getInstance(getApplicationContext()).add(new StringRequest(Request.Method.GET, url,
                new SeriesRowListener(this, 4, categoryId), new SeriesRowListener(this, 6, null)));
    }

    /** The panel's series of a category replace that category's in AppState.streamData. */
    public final void onCategoryStreams(int categoryId, String response) {
        ArrayList all = AppState.streamData.getSeriesStreamsGetterSetters();
        try {
            // The answer is parsed before anything is removed, so an answer that is not a JSON
            // array leaves the old series in place.
            JSONArray rows = new JSONArray(response);
            // Removal runs backwards so that removing an item does not shift the indexes still to
            // visit.
            for (int i = all.size() - 1; i >= 0; --i) {
                if (((SeriesStreamsGetterSetter) all.get(i)).getCategory_id() == categoryId) all.remove(i);
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject o = rows.getJSONObject(i);
                // Missing fields read as 0 or empty strings, and every row gets the requested
                // category id, whatever the panel sent.
                all.add(new SeriesStreamsGetterSetter(o.optInt("series_id"), o.optString("name"), o.optString("cover"),
                        o.optString("cast"), o.optString("director"), o.optString("genre"), o.optString("releaseDate"), categoryId));
            }
        } catch (JSONException e) {
            // Not a list (e.g. the panel refused the account): the failure shows (6).
            new SeriesRowListener(this, 6, null).onErrorResponse(null);
        }
        // A reload of another category changes only the shared data, while the current list
        // refreshes in place and keeps its scroll position.
        if (categoryId == currentCategoryId) refreshList(true);
    }
}
