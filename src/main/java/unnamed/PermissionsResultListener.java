/*
 * Dexter callback shared by screens that request several permissions at once. With code 1 the
 * owner is cast to an Activity and a long toast appears when any permission was refused. Rationale
 * prompts are skipped by continuing the request straight away.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.cymemex.player.R;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/** Dexter result for several screens; {@code code} picks the owner. */
public final class PermissionsResultListener implements MultiplePermissionsListener {

    public final Object owner;
    public final int code;

    public PermissionsResultListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        // 1: RecordingActivity; without storage access the folder cannot be listed.
        if (code == 1 && !report.areAllPermissionsGranted()) {
            Activity a = (Activity) owner;
            Toast.makeText(a, R.string.recording_storage_denied, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> requests, PermissionToken token) {
        // Dexter keeps the request waiting until continue or cancel is called on the token, so
        // continuing here lets the system prompt appear again.
        token.continuePermissionRequest();
    }
}
