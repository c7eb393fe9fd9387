/*
 * Builds and finds download locations: an app-named folder under the external Movies directory,
 * falling back to internal storage, with subfolders made safe for the file system. Other helpers
 * normalize extensions and file names, pick a file name that does not clash, and say whether a
 * storage permission prompt is still needed.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.cymemex.player.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/** Where downloads are saved: {external Movies dir}/{app name}/{Movies|Series}/... */
public final class StorageUtils {
    private StorageUtils() {
    }

    private static File root(File base, Context context) {
        // The app name is sanitized too, since a label may hold characters not allowed in paths.
        return new File(base, safeName(context.getString(R.string.app_name)));
    }

    /**
     * The download root, or a folder below it (created) named by the parts (kind, extension,
     * category ...). The extension names no folder: the scanner reads kind/category/...
     */
    public static File getDownloadDir(Context context, String... parts) {
        // A null external dir, for example when shared storage is unavailable, falls back to
        // internal files/Movies.
        File base = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (base == null) base = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        File dir = root(base, context);
        for (int i = 0; i < parts.length; i++) {
            // Example: parts ("Movies", "mkv", "Action") give root/Movies/Action, skipping index
            // 1.
            if (i != 1) dir = new File(dir, safeName(parts[i]));
        }
        // Creates any missing folders; an existing path is left as it is.
        dir.mkdirs();
        return dir;
    }

    /** The kind's folder ("Movies"/"Series") on every mounted storage volume that has one. */
    public static ArrayList<File> listDownloadFolders(Context context, String kind) {
        ArrayList<File> folders = new ArrayList<>();
        for (File base : ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_MOVIES)) {
            if (base == null) continue;
            File dir = new File(root(base, context), safeName(kind));
            if (dir.isDirectory()) folders.add(dir);
        }
        // Internal storage is checked last, matching the fallback that getDownloadDir uses.
        File internal = new File(root(new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES), context), safeName(kind));
        if (internal.isDirectory()) folders.add(internal);
        return folders;
    }

    /** True when the storage permission must still be asked for before downloading. */
    public static boolean needsPermission(Context context) {
        // From Android 10 on this is always false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /** Lower-case extension without the dot; "mp4" when there is none. */
    public static String normalizeExtension(String ext) {
        String e = ext == null ? "" : ext.trim().toLowerCase(Locale.ROOT);
        while (e.startsWith(".")) e = e.substring(1);
        return e.isEmpty() ? "mp4" : safeName(e);
    }

    /** A file-system safe base name, or the fallback when the name is blank. */
    public static String buildFileName(String name, String fallback) {
        String n = name == null ? "" : safeName(name);
        // A name made only of spaces is trimmed to empty and takes the fallback.
        return n.isEmpty() ? safeName(fallback) : n;
    }

    /** dir/base.ext, or dir/base_id.ext (then _2, _3 ...) when that file already exists. */
    public static File uniqueFile(File dir, String base, String ext, String id) {
        File file = new File(dir, base + "." + ext);
        if (!file.exists()) return file;
        // Example: with Film.mp4 present and id 42, it tries Film_42.mp4, then Film_42_2.mp4,
        // Film_42_3.mp4 and so on.
        file = new File(dir, base + "_" + id + "." + ext);
        for (int i = 2; file.exists(); i++) {
            file = new File(dir, base + "_" + id + "_" + i + "." + ext);
        }
        return file;
    }

    private static String safeName(String name) {
        // Replaces backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe
        // and control characters with underscores, then trims.
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
    }
}
