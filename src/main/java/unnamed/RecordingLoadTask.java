/*
 * Works through AsyncTask: onPreExecute shows the spinner, doInBackground filters the listing by
 * extension and sorts it, and onPostExecute stores the result on the activity. That last step also
 * swaps the spinner for either the list or the empty state and installs a new adapter.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.cymemex.player.Activities.RecordingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/** Picks the recordings out of a folder listing, newest first, and shows them. */
public final class RecordingLoadTask extends AsyncTask<Void, Void, ArrayList<File>> {

    public final RecordingActivity owner;
    public final File[] files;

    public RecordingLoadTask(RecordingActivity owner, File[] files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    protected final void onPreExecute() {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final ArrayList<File> doInBackground(Void... params) {
        ArrayList<File> found = new ArrayList<>();
        // files must not be null; a null listing would throw here.
        for (File f : files) {
            // Locale.ROOT makes "CLIP.TS" match ".ts" without locale-specific case rules, such as
            // the Turkish dotless i.
            String n = f.getName().toLowerCase(Locale.ROOT);
            // RecordService writes transport-stream captures; other video containers are listed too.
            if (f.isFile() && (n.endsWith(".ts") || n.endsWith(".mp4") || n.endsWith(".mkv"))) {
                found.add(f);
            }
        }
        // Comparing b before a gives descending order: a file modified at 2000 ms sorts before one
        // modified at 1000 ms.
        Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return found;
    }

    @Override
    protected final void onPostExecute(ArrayList<File> found) {
        owner.recordings = found;
        owner.progressBar.setVisibility(View.GONE);
        boolean empty = found.isEmpty();
        owner.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The empty-state view may be absent on the activity, so it is null-checked.
        if (owner.emptyStateContainer != null) {
            owner.emptyStateContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        owner.recyclerView.setAdapter(new RecordingListAdapter(owner, found));
    }
}
