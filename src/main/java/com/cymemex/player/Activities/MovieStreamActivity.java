package com.cymemex.player.Activities;

import android.content.SharedPreferences;
import android.net.Uri;

import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.PreferencesHolder;

/** Movies screen: categories and the movies of the chosen one. */
public class MovieStreamActivity extends BaseActivity {

    /** Sends a panel request and shows its answer (set up with the screen's list). */
    public interface StreamLoader {
        void load(String url);
    }

    // Every movie the panel listed (MovieStreamsGetterSetter).
    public static ArrayList allMovies = new ArrayList();
    public static ArrayList streamList = new ArrayList();

    public ArrayList movieStreams = new ArrayList();
    public int currentCategoryId;
    // Category whose movies were last requested; a retry requests it again.
    public int currentStream;
    public StreamLoader streamLoader;

    public final void refreshList(boolean keepPosition) {
    }

    /** Requests the category's movies from the panel again. */
    public final void loadCategoryStreams(int categoryId) {
        currentStream = categoryId;
        if (streamLoader != null) streamLoader.load(buildStreamUrl(categoryId));
    }

    /** get_vod_streams URL of the signed-in account for one category. */
    public final String buildStreamUrl(int categoryId) {
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        return AppSettings.getInstance(this).getBaseUrl() + "/player_api.php?username="
            + Uri.encode(account.getString("username", "")) + "&password=" + Uri.encode(account.getString("password", ""))
            + "&action=get_vod_streams&category_id=" + categoryId;
    }
}
