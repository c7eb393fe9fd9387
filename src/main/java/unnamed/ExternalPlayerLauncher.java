/*
 * Starts playback in a user-added external player. It finds the player's package by display name
 * in the app database and sends a video view intent to that package only; any missing input or
 * failed start returns false so the caller can fall back. Also stores per-category stream counts
 * in shared preferences, and offers a list copy and a null-aware equality check.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.cymemex.player.GetterSetter.AppInfo;
import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;

import java.util.ArrayList;
import java.util.List;

/** External player launch and small list helpers. */
public final class ExternalPlayerLauncher {

    /**
     * Opens url (launchTag) in the external player saved under the name player (an added player
     * of the ExternalPlayer table). False when there is no url, no such player or it can't be
     * started, so the caller can fall back to the built-in one.
     */
    public static boolean launch(Context context, Object launchTag, String player, Object extra, int streamId, long position) {
        if (launchTag == null || player == null || player.isEmpty()) return false;
        String pkg = null;
        // Every saved player is scanned, so if two share the name, the last one's package wins.
        for (AppInfo info : new DatabaseHelper(context).getAllPlayers()) {
            if (player.equals(info.getAppName())) pkg = info.getPkgName();
        }
        if (pkg == null) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(launchTag.toString()), "video/*");
        intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A position is sent only when it is positive, narrowed to an int extra named "position".
        if (position > 0) intent.putExtra("position", (int) position);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Saves the number of streams per category under "<categoryKey>_<category_id>". */
    public static void saveLists(SharedPreferences.Editor editor, String categoryKey, List categories, List streams) {
        // Each category walks the whole stream list, so a category without streams still gets a
        // count of 0.
        for (Object c : categories) {
            int categoryId = ((LiveCategoryGetterSetter) c).getCategory_id();
            int count = 0;
            for (Object s : streams) {
                if (((LiveStreamGetterSetter) s).getCategory_id() == categoryId) count++;
            }
            // For categoryKey "live" and category 7, the entry is "live_7".
            editor.putInt(categoryKey + "_" + categoryId, count);
        }
        // A single apply after the loop queues all counts in one write.
        editor.apply();
    }

    /**
     * Shallow copy: the elements are shared with the source list.
     */
    public static ArrayList copyList(List list) {
        return new ArrayList(list);
    }

    /** Null-safe equals. */
    public static boolean valuesEqual(Object a, Object b) {
        // Two nulls are equal; a null and a non-null value are not.
        return a == null ? b == null : a.equals(b);
    }
}
