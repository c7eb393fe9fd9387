/*
 * Routes the movie screens' callbacks by the integer code fixed at construction, with each
 * interface method casting target and payload to the types that code implies. A category load
 * queues a GET whose answer and error go to a new code-1 instance. That instance appends the
 * parsed movies to the shared AppState.streamData list and redraws the category, or retries once
 * after a second and then toasts. Click codes open the detail screen or the player, or show sort
 * and download dialogs. Dialog picks come back through the DialogInterface callback as code 14 or
 * 6. run() reads a list page (3) or searches the cast (10), whose result returns to onLoaded
 * through a code-11 instance.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.MovieDetailActivity;
import com.cymemex.player.Activities.MovieStreamActivity;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.Fragments.LatestMoviesFragment;
import com.cymemex.player.GetterSetter.MovieCategoryGetterSetter;
import com.cymemex.player.GetterSetter.MovieQuery;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners of the movie screens; code picks the branch: 0 category load (StreamLoader), 1 its
 * answer, 2 movie row, 3 page read, 4 category row, 5 category long click, 6 its confirm list,
 * 7 sort button, 8 detail play, 9 detail download, 10 TMDB cast search, 11 cast loaded, 12 latest row
 * play, 13 latest row download, 14 its sort option picked.
 */
public final class MovieScreenListener implements MovieStreamActivity.StreamLoader, Response.Listener<String>,
        Response.ErrorListener, View.OnClickListener, View.OnLongClickListener, DialogInterface.OnClickListener,
        Runnable, DownloadCallback {
    /**
     * Picks the branch in onClick, onClick(DialogInterface) and run(). load, onResponse,
     * onErrorResponse, onLongClick and onLoaded have one branch each and never read it.
     */
    public final int code;
    /**
     * Cast per code: MovieStreamActivity for 0, 1, 2, 4, 7 and 14; MovieDetailActivity for 8 to
     * 11; LatestMoviesFragment for 12 and 13; MovieCategoryAdapter for 5; PagedMovieAdapter for 3;
     * ConfirmCallback for 6. A wrong type throws ClassCastException.
     */
    public final Object target;
    /**
     * The row's movie for 2, the category for 4 and 5, an Integer page for 3 or row index for 12
     * and 13, the TmdbManager for 10; null in the instances built here for 1, 6, 7, 11 and 14.
     */
    public final Object payload;

    public MovieScreenListener(int code, Object target, Object payload) {
        this.code = code;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void load(String url) {
        MovieStreamActivity activity = (MovieStreamActivity) target;
        // The same code-1 instance is both success and error listener, so either outcome reaches
        // this activity.
        MovieScreenListener answer = new MovieScreenListener(1, activity, null);
        RequestQueueHolder.getInstance(activity.getApplicationContext()).add(new StringRequest(Request.Method.GET, url, answer, answer));
    }

    /** A category's movies arrived: they join the loaded list and the category shows again. */
    @Override
    public final void onResponse(String response) {
        MovieStreamActivity activity = (MovieStreamActivity) target;
        // Rows are appended to the shared list; nothing here clears rows from earlier loads.
        ArrayList movies = AppState.streamData.getMovieStreamsGetterSetters();
        try {
            // Rows parsed before a bad element stay in the list even when the catch then treats
            // the load as failed.
            JSONArray rows = new JSONArray(response);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject o = rows.getJSONObject(i);
                MovieStreamsGetterSetter m = new MovieStreamsGetterSetter(o.optInt("num"), o.optString("name"), o.optString("genre"),
                        o.optString("actors"), o.optString("stream_type"), o.optInt("stream_id"), o.optString("stream_icon"),
                        o.optString("rating"), o.optString("rating_5based"), o.optString("added"), o.optInt("category_id"),
                        o.optString("container_extension"), o.optInt("custom_sid"), o.optString("direct_source"));
                // Records the row's position in the server's answer, so the third row gets 2.
                m.setApiOrder(i);
                movies.add(m);
            }
        } catch (JSONException e) {
            // Not a list (e.g. the panel refused the account): a failed load.
            onErrorResponse(null);
            return;
        }
        // Redraws only while the current and requested category ids match; otherwise the list
        // still grows but the screen is left as it is.
        if (activity.currentCategoryId == activity.requestedCategoryId) activity.showCategory(activity.requestedCategoryId);
    }

    /** A failed load is requested again once (RetryPlayTask 23), then reported. */
    @Override
    public final void onErrorResponse(VolleyError error) {
        MovieStreamActivity activity = (MovieStreamActivity) target;
        // A finishing screen gets neither a retry nor a toast.
        if (activity.isFinishing()) return;
        // The flag lives on the activity and is not reset here, so only the first failure in its
        // lifetime retries; every later one toasts.
        if (!activity.retried) {
            activity.retried = true;
            // The retry runs on the main looper one second (1000 ms) later.
            new Handler(Looper.getMainLooper()).postDelayed(new RetryPlayTask(23, new StreamHolder(activity)), 1000);
        } else {
            Toast.makeText(activity, R.string.server_down_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 2: {
                MovieStreamActivity activity = (MovieStreamActivity) target;
                // Only the stream id travels; the detail screen has to find the movie from it.
                activity.startActivity(new Intent(activity, MovieDetailActivity.class)
                        .putExtra("stream_id", ((MovieStreamsGetterSetter) payload).getStream_id()));
                break;
            }
            case 4:
                ((MovieStreamActivity) target).showCategory(((MovieCategoryGetterSetter) payload).getCategory_id());
                break;
            case 7: {
                // The live screen's sort options; the pick (14) is saved as vodSort.
                MovieStreamActivity a = (MovieStreamActivity) target;
                // The order of these three items fixes the which index that code 14 maps through
                // SORT_NAMES.
                new AlertDialog.Builder(a).setTitle(R.string.movie_sort).setItems(new String[]{a.getString(R.string.live_sort_normal),
                        a.getString(R.string.live_sort_az), a.getString(R.string.live_sort_za)}, new MovieScreenListener(14, a, null)).show();
                break;
            }
            case 8: {
                MovieDetailActivity a = (MovieDetailActivity) target;
                // The movie the detail screen has selected supplies every extra of the player
                // intent.
                MovieStreamsGetterSetter s = a.getSelectedStream();
                a.startActivity(new Intent(a, PlayerActivity.class).putExtra("type", "movie").putExtra("id", s.getStream_id())
                        .putExtra("name", s.getName()).putExtra("container_extension", s.getContainer_extension())
                        .putExtra("stream_icon", s.getStream_icon()).putExtra("LiveCheck", "Nothing").putExtra("isLive", false));
                break;
            }
            case 9: {
                MovieDetailActivity a = (MovieDetailActivity) target;
                // The confirm dialog is kept in a.dialog; its Download button runs
                // ActionClickListener 6.
                a.dialog = confirmDownload(a, a.getSelectedStream().getName(), new ActionClickListener(6, a, null));
                break;
            }
            case 12: {
                LatestMoviesFragment f = (LatestMoviesFragment) target;
                // payload is the row's position in f.streams; the same position goes to the player
                // as "position".
                MovieStreamsGetterSetter s = (MovieStreamsGetterSetter) f.streams.get((Integer) payload);
                f.startActivity(new Intent(f.requireContext(), PlayerActivity.class).putExtra("type", "latestMovie")
                        .putExtra("position", (Integer) payload).putExtra("id", s.getStream_id()).putExtra("name", s.getName())
                        .putExtra("container_extension", s.getContainer_extension()).putExtra("LiveCheck", "Nothing")
                        .putExtra("isLive", false));
                break;
            }
            // Code 13 and any other code not matched above land here.
            default: { // 13
                LatestMoviesFragment f = (LatestMoviesFragment) target;
                // Set before the dialog opens; the same index picks the name that titles the
                // dialog.
                f.selectedIndex = (Integer) payload;
                f.progressDialog = confirmDownload(f.requireContext(),
                        ((MovieStreamsGetterSetter) f.streams.get(f.selectedIndex)).getName(), new ActionClickListener(5, f, null));
                break;
            }
        }
    }

    // "Download this movie?"; its Download button runs the given ActionClickListener.
    private static AlertDialog confirmDownload(android.content.Context context, String name, View.OnClickListener download) {
        // The positive button gets no dialog listener here; its tap handler is attached to the
        // button itself after show().
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(name).setMessage(R.string.movie_download_confirm)
                .setPositiveButton(R.string.movie_download, null).setNegativeButton(android.R.string.cancel, null).show();
        // getButton only returns the button once the dialog is shown. A listener set on the view
        // replaces the dialog's own, so a tap does not close the dialog by itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(download);
        return dialog;
    }

    /** Category long click (5): a list offering to load the category again (MultiDispatchCallback 12). */
    @Override
    public final boolean onLongClick(View view) {
        // For code 5 the target is the category adapter, whose activity hosts the dialog.
        MovieCategoryAdapter adapter = (MovieCategoryAdapter) target;
        // Wraps the long-clicked category (payload) so a confirm can reload it.
        MultiDispatchCallback refresh = new MultiDispatchCallback(12, new CategoryHolder(adapter), payload);
        new AlertDialog.Builder(adapter.activity).setTitle(((MovieCategoryGetterSetter) payload).getCategory_name().toString())
                .setItems(new String[]{adapter.activity.getString(R.string.movie_refresh_category), adapter.activity.getString(android.R.string.cancel)},
                        new MovieScreenListener(6, refresh, null)).show();
        // true consumes the long click, so no ordinary click follows it.
        return true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes SORT_NAMES, so that array's first three entries must line up with the
        // options of case 7.
        if (code == 14) {
            // The options list the live screen's sort names in order; the category shows again in the one picked.
            MovieStreamActivity a = (MovieStreamActivity) target;
            // The pick is saved before the redraw, so the current category shows in the new order.
            PlayerSettings.getInstance(a).setVodSort(ChannelLiveActivity.SORT_NAMES[which]);
            a.showCategory(a.currentCategoryId);
            return;
        }
        ((ConfirmCallback) target).onCategoryConfirmed(which);
    }

    @Override
    public final void run() {
        if (code == 3) {
            // A page of the movie list, read off the UI thread for the adapter's current query.
            PagedMovieAdapter adapter = (PagedMovieAdapter) target;
            // Pages are 200 rows: page 2 reads rows 400 to 599.
            int page = (Integer) payload;
            // The query is read once and passed on with its rows, which ties the result to the
            // query it came from.
            MovieQuery query = adapter.currentQuery;
            List rows = MovieDatabase.getInstance(adapter.activity).queryMovies(query, 200, page * 200);
            // The rows are handed over in a new list and applied on the UI thread.
            adapter.activity.runOnUiThread(new MultiTaskRunnable(adapter, page, query, new ArrayList(rows), 3));
        } else { // 10: the movie's TMDB id by its cleaned name, then its cast
            MovieDetailActivity a = (MovieDetailActivity) target;
            String apiKey = AppSettings.getInstance(a).getTmdbApiKey();
            // The search request is built from the stored key and the URL-encoded cleaned title,
            // and its call is made on the thread running run().
            int id = TmdbManager.fetchFirstResultId(TmdbManager.apiBase + "/search/movie?api_key=" + apiKey
                    + "&query=" + Uri.encode(TmdbManager.cleanTitle(a.getSelectedStream().getName())));
            // When no positive id comes back, no cast is fetched and castView is left unchanged.
            if (id > 0) ((TmdbManager) payload).fetchMovieCastById(id, new MovieScreenListener(11, a, null));
        }
    }

    /** The movie's cast (11), one "name as character" a line. */
    @Override
    public final void onLoaded(ArrayList items) {
        MovieDetailActivity a = (MovieDetailActivity) target;
        StringBuilder cast = new StringBuilder();
        for (Object item : items) {
            CastMember member = (CastMember) item;
            // A newline goes between entries, never before the first.
            if (cast.length() > 0) cast.append('\n');
            // An empty character gives the bare name.
            cast.append(member.character.isEmpty() ? member.name : a.getString(R.string.movie_cast_member, member.name, member.character));
        }
        a.castView.setText(cast);
        // castView is shown even when no cast came, then with empty text.
        a.castView.setVisibility(View.VISIBLE);
    }
}
