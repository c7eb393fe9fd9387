/*
 * One listener type serves the series and season screens, and the code given at construction
 * chooses which callback does work and how owner and payload are cast. A listener built with the
 * wrong owner type for its code fails with ClassCastException at its first callback. The network
 * and image callbacks do not check the code and always run their fixed branch, so each instance
 * should only be registered where its code applies.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cymemex.player.Activities.SeasonActivity;
import com.cymemex.player.Activities.SeriesCategoryActivity;
import com.cymemex.player.Activities.SeriesDetailActivity;
import com.cymemex.player.GetterSetter.EpisodeGetterSetter;
import com.cymemex.player.GetterSetter.SeasonGetterSetter;
import com.cymemex.player.GetterSetter.SeriesCategoryGetterSetter;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.R;

/**
 * Rows and panel answers of the series and season screens; code picks the branch: 0 category row,
 * 1 category long press (refresh list), 2 that list's answer, 3 series row, 4 get_series answer,
 * 5 get_series_info answer, 6 failed request, 7 season row, 8 episode row, 9 play, 10 download,
 * 11 episode still found.
 */
public final class SeriesRowListener implements View.OnClickListener, View.OnLongClickListener,
        DialogInterface.OnClickListener, Response.Listener<String>, Response.ErrorListener, ImageCallback {
    /**
     * Type depends on code: SeriesCategoryActivity for 0, 3 and 4, SeasonActivity for 5 and 7 to
     * 10, the category adapter for 1, a ConfirmCallback for 2, any Activity for 6, and an
     * ImageView for 11.
     */
    public final Object owner;
    public final int code;
    public final Object payload;

    public SeriesRowListener(Object owner, int code, Object payload) {
        this.owner = owner;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0: {
                SeriesCategoryActivity a = (SeriesCategoryActivity) owner;
                a.currentCategoryId = ((SeriesCategoryGetterSetter) payload).getCategory_id();
                // The selected category is set before the refresh so that the reload uses it.
                a.refreshList(false);
                break;
            }
            case 3: {
                SeriesCategoryActivity a = (SeriesCategoryActivity) owner;
                SeriesStreamsGetterSetter series = (SeriesStreamsGetterSetter) payload;
                Intent intent = new Intent(a, SeriesDetailActivity.class);
                // indexOf gives -1 when the series is not in the activity's current list.
                intent.putExtra("position", a.seriesStreams.indexOf(series));
                intent.putExtra("series_id", series.getSeries_id());
                a.startActivity(intent);
                break;
            }
            case 7:
                ((SeasonActivity) owner).showEpisodes((SeasonGetterSetter) payload);
                break;
            case 8:
                ((SeasonActivity) owner).showOptions((EpisodeGetterSetter) payload);
                break;
            case 9:
                ((SeasonActivity) owner).openEpisode((EpisodeGetterSetter) payload, false);
                break;
            case 10: {
                SeasonActivity a = (SeasonActivity) owner;
                // The episode's URL and the episode itself go to a BackgroundTask tagged 19, which
                // is started through run() on the click thread.
                new BackgroundTask(new SeasonContext(a), a.episodeUrl((EpisodeGetterSetter) payload), 19, payload).run();
                break;
            }
            default:
                break;
        }
    }

    // Code 1: the category's refresh list, answered through the series branch of MultiDispatchCallback.
    @Override
    public final boolean onLongClick(View view) {
        SeriesCategoryAdapter adapter = (SeriesCategoryAdapter) owner;
        String[] choices = {adapter.activity.getString(R.string.series_refresh_category), adapter.activity.getString(R.string.action_cancel)};
        new AlertDialog.Builder(adapter.activity).setTitle(((SeriesCategoryGetterSetter) payload).getCategory_name())
                .setItems(choices, new SeriesRowListener(new MultiDispatchCallback(13, new CategoryHolder(adapter), payload), 2, null))
                .show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    // Code 2: the chosen row of the refresh list.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((ConfirmCallback) owner).onCategoryConfirmed(which);
    }

    @Override
    public final void onResponse(String response) {
        // Only code 4 carries an Integer payload; any other code treats the answer as series info.
        if (code == 4) {
            ((SeriesCategoryActivity) owner).onCategoryStreams((Integer) payload, response);
        } else {
            ((SeasonActivity) owner).showSeriesInfo(response);
        }
    }

    // Code 6: the panel did not answer.
    @Override
    public final void onErrorResponse(VolleyError error) {
        android.app.Activity a = (android.app.Activity) owner;
        // No toast is shown once the activity is finishing.
        if (!a.isFinishing()) Toast.makeText(a, R.string.server_down_error, Toast.LENGTH_SHORT).show();
    }

    // Code 11: the still of the row's season, into the row's image.
    @Override
    public final void onImageReady(String url) {
        ImageView view = (ImageView) owner;
        ImageLoader.with(view.getContext()).load(url).into(view);
    }
}
