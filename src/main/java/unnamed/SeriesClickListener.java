/*
 * Handles three buttons of the series detail screen by code: the favourites toggle, opening the
 * seasons screen, and back; unknown codes do nothing. All state lives on the activity and is read
 * at click time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cymemex.player.Activities.SeasonActivity;
import com.cymemex.player.Activities.SeriesDetailActivity;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.R;

/** Buttons of the series detail screen; {@code code} picks the branch. */
public final class SeriesClickListener implements View.OnClickListener {

    public final SeriesDetailActivity activity;
    public final int code;

    public SeriesClickListener(SeriesDetailActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        SeriesDetailActivity a = activity;
        switch (code) {
            case 0: { // add or remove this series in the user's favourites
                DatabaseHelper db = new DatabaseHelper(a);
                // The icon's visibility stands for the favourite state, so the toggle needs no
                // database read: visible means remove, hidden means add.
                if (a.favouriteIcon.getVisibility() == View.VISIBLE) {
                    db.removeFavourite(a.seriesId, a.username);
                    a.favouriteIcon.setVisibility(View.GONE);
                    a.addToFavouriteText.setText(R.string.add_to_favourite);
                } else {
                    // seriesList must hold a SeriesStreamsGetterSetter at position, or the get or
                    // the cast throws.
                    db.addFavourite((SeriesStreamsGetterSetter) a.seriesList.get(a.position), a.username);
                    a.favouriteIcon.setVisibility(View.VISIBLE);
                    a.addToFavouriteText.setText(R.string.remove_from_favourite);
                }
                break;
            }
            case 1: { // seasons and episodes of this series
                Intent intent = new Intent(a, SeasonActivity.class);
                // Both the series id and its list position are passed as extras.
                intent.putExtra("series_id", a.seriesId);
                intent.putExtra("position", a.position);
                a.startActivity(intent);
                break;
            }
            case 2: // back
                a.finish();
                break;
            default:
                break;
        }
    }
}
