/*
 * Reports whether the app may read external storage, as a PackageManager result that callers
 * compare with PERMISSION_GRANTED before listing local files.
 */
package unnamed;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {
    /** 0 (PERMISSION_GRANTED) when local files may be read. */
    public static int checkStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
