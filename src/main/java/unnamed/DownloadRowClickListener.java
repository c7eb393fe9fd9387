/*
 * Handles taps on rows of the downloaded-movies and downloaded-series lists in two stages. The
 * view click picks which dialog to show, and the dialog click acts on the chosen item. The only
 * state is the owning fragment and the tapped row, both fixed at construction. Whether the
 * fragment is the movies tab decides the player tag, the reload method and the delete code.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cymemex.player.Fragments.DownloadedMoviesFragment;
import com.cymemex.player.Fragments.DownloadedSeriesFragment;
import com.cymemex.player.R;

// A row of a "Downloaded" tab: a file offers play, rename and delete; a series row deletes the
// whole series once confirmed (MultiDispatchCallback 6 movie, 8 episode, default series).
public final class DownloadRowClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * The rename branch casts this to the series fragment whenever it is not the movies fragment,
     * so it must be one of the two.
     */
    public final Fragment fragment;
    public final RowItem row;

    public DownloadRowClickListener(Fragment fragment, RowItem row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity a = fragment.requireActivity();
        // A row with a file is one video. A row without one is a header, and only a header whose
        // extra is a MediaGroup reacts to a tap.
        if (row.file != null) {
            // This object is passed as the item listener, so the chosen index arrives in
            // onClick(DialogInterface, int) as 0 play, 1 rename, 2 delete.
            new AlertDialog.Builder(a).setItems(new String[]{a.getString(R.string.download_play),
                    a.getString(R.string.download_rename), a.getString(R.string.download_delete)}, this).show();
        } else if (row.extra instanceof MediaGroup) {
            // The MultiDispatchCallback with code 9 and the group is built now, but only its run
            // is handed to the confirm dialog through DialogCallback.
            AppUtils2.showAddAlertDialog(a, a.getString(R.string.download_delete_confirm),
                    new DialogCallback(new MultiDispatchCallback(9, fragment, row.extra)::run));
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity a = fragment.requireActivity();
        // This one test fixes three choices below: the external-player tag, whose reloadDownloads
        // follows a rename, and the delete code 6 or 8.
        boolean movie = fragment instanceof DownloadedMoviesFragment;
        switch (which) {
            case 0:
                // row.file is non-null here because only file rows open this item dialog.
                AppUtils2.openWithExternalPlayer(a, row.file.path, movie ? "movieValue" : "seriesValue");
                break;
            case 1:
                // The method reference binds to this fragment now and becomes the rename dialog's
                // callback, so the same list reloads.
                Runnable reload = movie ? ((DownloadedMoviesFragment) fragment)::reloadDownloads
                        : ((DownloadedSeriesFragment) fragment)::reloadDownloads;
                AppUtils2.showRenameDialog(a, new RenameTarget(row.file.file), row.file.name, new DialogCallback(reload));
                break;
            // Index 2 (Delete) lands in default; any other index would also lead to the delete
            // confirmation.
            default:
                AppUtils2.showAddAlertDialog(a, a.getString(R.string.download_delete_confirm),
                        new DialogCallback(new MultiDispatchCallback(movie ? 6 : 8, fragment, row.file)::run));
                break;
        }
    }
}
