/*
 * Process-wide singleton built around the application context. Sources are stored as one JSON
 * array string under "sources" in the "epg_sources" preferences. getSources and saveSources
 * convert that string to and from EpgSource lists and are synchronized on the instance. Downloads
 * run one at a time on a single shared thread, each wrapped in BackgroundTask 10 with an item that
 * hears progress and the result. mainHandler is the shared route back to the main thread and is
 * also used by EpgReadTask. Each source's file is stored as its key plus ".xml" in an epg folder
 * under the app's files directory.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cymemex.player.GetterSetter.EpgSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The user's XMLTV EPG sources: the list (saved as JSON in preferences) and their downloaded files. */
public final class EpgSourceManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With a single thread, refreshes queue up and never download in parallel, however many
     * sources there are.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Created lazily under the class lock; contexts passed after the first call are ignored.
     */
    private static EpgSourceManager instance;

    public final Context context;
    private final SharedPreferences prefs;

    private EpgSourceManager(Context context) {
        // Keeping the application context avoids holding an activity for the life of the process.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("epg_sources", Context.MODE_PRIVATE);
    }

    public static synchronized EpgSourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new EpgSourceManager(context);
        }
        return instance;
    }

    public final synchronized ArrayList<EpgSource> getSources() {
        ArrayList<EpgSource> sources = new ArrayList<>();
        try {
            // A missing key yields an empty list through the "[]" default.
            JSONArray array = new JSONArray(prefs.getString("sources", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                EpgSource source = new EpgSource(o.optString("name"), o.optString("url"));
                // The null default keeps a never-updated source at null rather than an empty
                // string.
                source.setLastUpdated(o.optString("lastUpdated", null));
                sources.add(source);
            }
        } catch (Exception e) {
            Log.e("EpgSourceManager", "bad source list: " + e.getMessage());
        }
        return sources;
    }

    public final synchronized void saveSources(ArrayList<EpgSource> sources) {
        JSONArray array = new JSONArray();
        try {
            for (EpgSource s : sources) {
                // lastUpdated is read as a field. When it is null, JSONObject.put removes the key,
                // which matches the null default on read.
                array.put(new JSONObject().put("name", s.getName()).put("url", s.getUrl()).put("lastUpdated", s.lastUpdated));
            }
        } catch (Exception e) {
            // After a failure, the array written below holds only the sources added before it.
            Log.e("EpgSourceManager", "cannot save sources: " + e.getMessage());
        }
        // apply writes to disk asynchronously, but the in-memory preferences see the new string at
        // once.
        prefs.edit().putString("sources", array.toString()).apply();
    }

    public final File getEpgFile(String key) {
        File dir = new File(context.getFilesDir(), "epg");
        // mkdirs runs on every lookup, so callers can write the file without creating the folder
        // first; its result is ignored.
        dir.mkdirs();
        return new File(dir, key + ".xml");
    }

    /** Downloads the named source again in the background (BackgroundTask 10); no listener. */
    public final void refreshSource(String name) {
        refreshSource(name, null);
    }

    public final void refreshSource(String name, EpgSourceItem item) {
        for (EpgSource s : getSources()) {
            // The match ignores case, and the first match wins.
            if (s.getName().equalsIgnoreCase(name)) {
                // A null item is replaced so the task always has a listener to call.
                executor.execute(new BackgroundTask(this, s, 10, item == null ? new LogOnlyItem() : item));
                return;
            }
        }
        // No source of that name (renamed since): the caller's item hears it rather than waiting.
        if (item != null) postFailure(item, "Download failed");
    }

    /** Stamps "dd/MM/yyyy HH:mm" now as the last update of the named source. */
    public final void markUpdated(String name) {
        // Reloads the list, changes one entry and saves the whole list back; with no match it
        // still saves the list unchanged.
        ArrayList<EpgSource> sources = getSources();
        for (EpgSource s : sources) {
            if (s.getName().equalsIgnoreCase(name)) {
                // A new formatter is made on every call and uses the device's default locale.
                s.setLastUpdated(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.getDefault()).format(new java.util.Date()));
                break;
            }
        }
        saveSources(sources);
    }

    public static void postFailure(EpgSourceItem item, String message) {
        // The failure is always posted, so the item hears it on the main thread even when this is
        // called from another thread.
        mainHandler.post(() -> item.onFailed(message));
    }

    public static void closeQuietly(Closeable c) {
        // Null is accepted so callers can close streams that may never have opened.
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
            // nothing left to do with a stream that fails to close
        }
    }

    /** True if the file starts (after an optional XML prolog) with a {@code <tv} root element. */
    public static boolean isValidXmltv(File file) {
        if (file == null || !file.isFile() || file.length() == 0) return false;
        // Only one read of up to 4096 bytes is checked, so "<tv" must appear within those bytes.
        byte[] head = new byte[4096];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        } catch (Exception e) {
            return false;
        }
        // n is -1 if nothing could be read, and the n > 0 check turns that into false.
        return n > 0 && new String(head, 0, n, java.nio.charset.StandardCharsets.UTF_8).contains("<tv");
    }

    public static void copyFile(File from, File to) throws java.io.IOException {
        // Both streams close through try-with-resources, an existing target is overwritten, and
        // IOExceptions go to the caller.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // 64 KB buffer; each pass writes only the n bytes actually read.
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    // Refreshes started without a screen listening only stamp the source and log the outcome.
    private final class LogOnlyItem implements EpgSourceItem {
        @Override
        public void onProgress(long bytes) {
        }

        @Override
        public void onDownloaded(EpgSource source) {
            // A successful background refresh still records the update time.
            markUpdated(source.getName());
        }

        @Override
        public void onFailed(String message) {
            Log.w("EpgSourceManager", "EPG refresh failed: " + message);
        }
    }
}
