/*
 * Shows movie categories and the chosen category's movies, adding LatestMoviesFragment on first
 * creation. showCategory filters the movies already in AppState.streamData and sorts them by the
 * vodSort setting. It then saves them to MovieDatabase and points the paged adapter at that
 * category, while refreshList only resets the adapter's query. A panel reload goes through
 * streamLoader (MovieScreenListener mode 0) with the URL from buildStreamUrl, and tracks the
 * requested category and whether its one retry was used.
 */
package com.cymemex.player.Activities;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Fragments.LatestMoviesFragment;
import com.cymemex.player.GetterSetter.MovieCategoryGetterSetter;
import com.cymemex.player.GetterSetter.MovieQuery;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppSettings;
import unnamed.PlayerSettings;
import unnamed.AppState;
import unnamed.MovieCategoryAdapter;
import unnamed.MovieDatabase;
import unnamed.MovieScreenListener;
import unnamed.MultiComparator;
import unnamed.PagedMovieAdapter;
import unnamed.PreferencesHolder;

/** Movies screen: categories and the movies of the chosen one. */
public class MovieStreamActivity extends BaseActivity {

    /** Sends a panel request and shows its answer (set up with the screen's list). */
    public interface StreamLoader {
        void load(String url);
    }

    // The chosen category's movies in the vodSort order: the rows the screen shows, and a list
    // the player looks a movie up in.
    public static ArrayList movieStreams = new ArrayList();

    /**
     * The category the adapter pages; only showCategory sets it.
     */
    public int currentCategoryId;
    // Category whose movies were last requested; a retry requests it again.
    public int requestedCategoryId;
    public StreamLoader streamLoader;
    // A failed load is retried once (RetryPlayTask 23).
    public boolean retried;
    public RecyclerView categoryList, movieList;
    public PagedMovieAdapter movieAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_stream);
        List categories = AppState.streamData.getMovieCategoryGetterSetters(this);
        categoryList = findViewById(R.id.rvCategories);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(new MovieCategoryAdapter(this, categories));
        movieList = findViewById(R.id.rvMovies);
        movieList.setLayoutManager(new LinearLayoutManager(this));
        // Movies are not handed to the adapter directly; it reads them through the MovieQuery set
        // in refreshList.
        movieAdapter = new PagedMovieAdapter(this);
        movieList.setAdapter(movieAdapter);
        findViewById(R.id.btn_sort).setOnClickListener(new MovieScreenListener(7, this, null));
        streamLoader = new MovieScreenListener(0, this, null);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.latestContainer, new LatestMoviesFragment()).commit();
        }
        // Reset on every creation so the static list never holds a previous screen's movies; with
        // no categories it stays empty.
        movieStreams = new ArrayList();
        if (!categories.isEmpty()) {
            // The first category is shown at once.
            showCategory(((MovieCategoryGetterSetter) categories.get(0)).getCategory_id());
        }
    }

    /** Shows a category's loaded movies in the vodSort order, saved to MovieDatabase for the pages. */
    public final void showCategory(int categoryId) {
        ArrayList movies = new ArrayList();
        for (Object movie : AppState.streamData.getMovieStreamsGetterSetters()) {
            if (((MovieStreamsGetterSetter) movie).getCategory_id() == categoryId) movies.add(movie);
        }
        String sort = PlayerSettings.getInstance(this).prefs.getString("vodSort", "Normal");
        // Mode 22 is used for "A-Z", 23 for "Z-A", and 24 for "Normal" or any other stored value.
        Collections.sort(movies, new MultiComparator(sort.equals("A-Z") ? 22 : sort.equals("Z-A") ? 23 : 24));
        // The movies are saved before the query changes, so the adapter's first page already finds
        // this category's rows.
        MovieDatabase.getInstance(this).saveMovies(categoryId, movies);
        movieStreams = movies;
        currentCategoryId = categoryId;
        refreshList(false);
    }

    /** Pages the current category again from MovieDatabase. */
    public final void refreshList(boolean keepPosition) {
        // Only the category id is set; the other MovieQuery arguments are left null or empty.
        movieAdapter.setQuery(new MovieQuery(currentCategoryId, null, null, null, "", null));
        if (!keepPosition) movieList.scrollToPosition(0);
    }

    /** Requests the category's movies from the panel again. */
    public final void loadCategoryStreams(int categoryId) {
        requestedCategoryId = categoryId;
        // A new request gets its own retry, whatever happened to the last one.
        retried = false;
        // No request is sent while streamLoader is null.
        if (streamLoader != null) streamLoader.load(buildStreamUrl(categoryId));
    }

    /** get_vod_streams URL of the signed-in account for one category. */
    public final String buildStreamUrl(int categoryId) {
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        // Credentials are URL-encoded so that characters such as & or spaces cannot break the
        // query; "a&b" is sent as "a%26b".
        return AppSettings.getInstance(this).getBaseUrl() + "/player_api.php?username="
            + Uri.encode(account.getString("username", "")) + "&password=" + Uri.encode(account.getString("password", ""))
            + "&action=get_vod_streams&category_id=" + categoryId;
    }
}
