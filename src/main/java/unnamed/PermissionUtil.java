/*
 * Reports whether the app may write to external storage, returned as PackageManager's granted or
 * denied code for callers to compare.
 */
package unnamed;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

// Storage permission state, as PackageManager reports it (0 = granted).
public final class PermissionUtil {

    public static int checkWritePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
