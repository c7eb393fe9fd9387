/*
 * Activity-result contract that takes a MIME type and returns the Uri of the file the user picked.
 * code is stored, but neither method reads it, so every instance behaves as code 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Result contracts by code. 0: pick one openable file of the given MIME type; null when cancelled. */
public final class ActivityResultContract extends androidx.activity.result.contract.ActivityResultContract<String, Uri> {

    public final int code;

    public ActivityResultContract(int code) {
        this.code = code;
    }

    @Override
    public final Intent createIntent(Context context, String mimeType) {
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType);
    }

    @Override
    public final Uri parseResult(int resultCode, Intent intent) {
        // Any result other than RESULT_OK gives null, as does a missing Intent; for example,
        // backing out of the picker returns null.
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
