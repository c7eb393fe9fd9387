/*
 * Persists small maps as Java-serialized files in a "cache_store" folder under the app's files,
 * and adds a few unrelated helpers. store is the main path: it takes the map for a key from the
 * in-memory cache or, failing that, from disk. It then merges a JSON array into it by id and
 * writes it back through writeObject, which goes via a temporary file. readObject and writeObject
 * also work directly with any name.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Locale;

/** Small on-disk caches (serialized maps in the app's files) and related helpers. */
public final class CacheStore {
    private CacheStore() {
    }

    private static File dir(Context context) {
        // The folder goes through the application context, so every caller reaches the same place.
        return new File(context.getApplicationContext().getFilesDir(), "cache_store");
    }

    /** Creates the store's folder. */
    public static void initialize(Context context) {
        dir(context).mkdirs();
    }

    /** The object saved under name, or null if none (or unreadable). */
    public static Object readObject(Context context, String name) {
        File file = new File(dir(context), name);
        if (!file.isFile()) return null;
        // Any exception while reading yields null, the same result as a missing file.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the map under name; a failed write leaves the previous copy. */
    public static void writeObject(Context context, String name, HashMap map) {
        // The folder is created on every write, so writing does not depend on initialize having
        // been called first.
        initialize(context);
        File tmp = new File(dir(context), name + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(map);
        } catch (Exception e) {
            tmp.delete();
            return;
        }
        // The rename happens only after the stream closed without error; until then, the new data
        // lives only in name + ".tmp".
        tmp.renameTo(new File(dir(context), name));
    }

    /**
     * Merges the JSON array's objects into the map cached under key, indexed by idField (id -> the
     * object's JSON text), saves it, and returns it.
     */
    public static Object store(Context context, HashMap cache, String key, String json, String idField) {
        // The in-memory entry wins when it is a HashMap; any other value, or none, falls back to
        // the saved file and then to a new empty map.
        HashMap<String, String> index = cache.get(key) instanceof HashMap ? (HashMap<String, String>) cache.get(key) : null;
        if (index == null) {
            Object saved = readObject(context, key);
            index = saved instanceof HashMap ? (HashMap<String, String>) saved : new HashMap<>();
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Elements that are not objects or lack idField are skipped. A repeated id keeps
                // the last object, and optString turns a numeric id such as 42 into "42".
                if (item != null && item.has(idField)) index.put(item.optString(idField), item.toString());
            }
        } catch (Exception ignored) {
            // Not an array: the cache keeps what it had.
        }
        // The map is written back even when nothing was merged; cache itself is only read here,
        // never updated.
        writeObject(context, key, index);
        return index;
    }

    /** The drawable resource a theme attribute points to, or 0. */
    public static int resolveAttr(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // A missing attribute gives the default 0; recycle runs in finally, so the TypedArray
            // is returned even if the read throws.
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    /** Bytes as "512 B", "1.2 KB", "3.4 MB", "1.2 GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // The loop divides by 1024 until the value is below 1024 or the unit reaches TB. Example:
        // 1536 gives 1.5 at unit 0, "1.5 KB", and 1048576 gives "1.0 MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * The app's hidden strings stay hidden: nothing here decodes them, and AppUtils2's cipher
     * stays uncalled, so the value is always "".
     */
    public static String decode(String encoded) {
        return "";
    }

    /** Monitor of keyset primitives that records nothing (tink's do-nothing logger). */
    public static final MonitoringLogger defaultMonitor = new MonitoringLogger() {
    };

    /** The monitoring annotations of a primitive set. */
    public static Object monitoringInfo(DirectoryChooserBuilder primitives) {
        return primitives.annotations;
    }
}
