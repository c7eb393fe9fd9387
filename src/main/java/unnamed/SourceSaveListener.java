/*
 * Saves EPG sources from two entry points. The dialog's save button validates the name and URL,
 * rejects a name already used by another source, then replaces or appends the source, persists the
 * list, refreshes the screen and starts the download. importFile copies a picked file into the EPG
 * store, keeps it only if it passes the XMLTV check, and adds it as an already updated source.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cymemex.player.Activities.EpgSourcesActivity;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Save button of the add/edit EPG source dialog; {@code code} picks the branch. */
public final class SourceSaveListener implements View.OnClickListener {

    public final EpgSourcesActivity activity;
    public final EditText nameInput;
    public final EditText urlInput;
    public final EpgSource existing;
    public final ProgressBar loader;
    public final View content;
    public final int code;

    public SourceSaveListener(EpgSourcesActivity activity, EditText nameInput, EditText urlInput, EpgSource existing,
                              ProgressBar loader, View content, int code) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.existing = existing;
        this.loader = loader;
        this.content = content;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        // Only code 1 is the save action; other codes leave the dialog untouched.
        if (code != 1) {
            return;
        }
        String name = nameInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();
        if (name.isEmpty() || !(url.startsWith("http://") || url.startsWith("https://"))) {
            Toast.makeText(activity, R.string.epg_source_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<EpgSource> sources = activity.epgStore.getSources();
        for (EpgSource s : sources) {
            // When editing, the entry with the original name is skipped, so keeping or recasing
            // the name passes (for example "News" renamed to "news"), while taking another
            // source's name is refused.
            boolean same = existing != null && s.getName().equalsIgnoreCase(existing.getName());
            if (!same && s.getName().equalsIgnoreCase(name)) {
                Toast.makeText(activity, R.string.epg_source_exists, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        loader.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        if (existing != null) {
            // The entry is matched by the original name ignoring case; if none matches, the list
            // is saved unchanged.
            for (int i = 0; i < sources.size(); i++) {
                if (sources.get(i).getName().equalsIgnoreCase(existing.getName())) {
                    // The card keeps showing the last update until the new download is done.
                    EpgSource edited = new EpgSource(name, url);
                    edited.setLastUpdated(sources.get(i).lastUpdated);
                    sources.set(i, edited);
                    break;
                }
            }
        } else {
            sources.add(new EpgSource(name, url));
        }
        // Saving before loadSources lets the reloaded list include the new or edited entry.
        activity.epgStore.saveSources(sources);
        activity.sourceDialog.dismiss();
        activity.loadSources();
        // The list shows the source at once; a progress dialog follows its download.
        EpgDownloadItem.start(0, activity, activity, name);
    }

    /**
     * Adds a picked XMLTV file as a source named after the file, stamped as updated now. The file
     * is copied where downloaded EPGs go; an invalid file is dropped with a toast.
     */
    public static void importFile(EpgSourcesActivity activity, Uri uri) {
        // Name example: the segment "primary:Download/guide.xml" keeps "guide.xml" after the last
        // slash or colon, then drops the extension to give "guide". A leading-dot name like ".xml"
        // keeps its dot, and a null segment gives "EPG".
        String name = uri.getLastPathSegment() == null ? "EPG" : uri.getLastPathSegment();
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf(':')) + 1);
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        EpgSource source = new EpgSource(name, uri.toString());
        File dest = activity.epgStore.getEpgFile(source.getKey());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            // Copies in 64 KiB chunks; any failure, including opening the stream, deletes the
            // partial file and aborts with a toast.
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            dest.delete();
            Toast.makeText(activity, R.string.epg_import_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Validation reads the copied file, so an invalid one is removed before any source entry
        // is written.
        if (!EpgSourceManager.isValidXmltv(dest)) {
            dest.delete();
            Toast.makeText(activity, R.string.epg_import_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<EpgSource> sources = activity.epgStore.getSources();
        sources.add(source);
        activity.epgStore.saveSources(sources);
        EpgSourcesActivity.markSourceUpdated(activity, name);
        activity.loadSources();
    }
}
