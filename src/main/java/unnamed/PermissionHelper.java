/*
 * Starts runtime permission requests; the system delivers the answer to the activity's
 * onRequestPermissionsResult with the request code used here.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/** Runtime permission requests of the settings screen; 1 = storage (downloads, recordings). */
public final class PermissionHelper {
    /** Asks for the given permissions; the answer comes back with request code 1 (storage). */
    public static void request(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    public static void requestPermission(Activity activity, int requestCode) {
        // API 33 and later ask for READ_MEDIA_VIDEO, because the older storage permissions no
        // longer grant media access there; earlier versions ask for external storage read and
        // write. The caller's request code is passed through unchanged.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_VIDEO"}
                : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
