/*
 * Dexter listener for the storage permissions asked for from the live screen's recording dialog.
 * The permission report is received, but nothing is done with it, whatever was granted. A
 * rationale request simply lets the request go on without showing an explanation.
 */
package unnamed;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/** Storage permission answers for the live screen's recording dialog; code picks the branch. */
public final class ActivityPermissionListener implements MultiplePermissionsListener {
    public final ChannelLiveActivity activity;
    public final int code;

    public ActivityPermissionListener(ChannelLiveActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        // The recording dialog stays open either way; without storage access the recording
        // can't write its file.
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing the token lets the system permission prompt go ahead with no extra
        // explanation step.
        token.continuePermissionRequest();
    }
}
