/*
 * Thin static wrappers around the picture-in-picture platform types. newParamsBuilder returns a
 * plain Object, so a caller holding it must cast it back to PictureInPictureParams.Builder before
 * calling setActions or setAspectRatio.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;
import android.util.Rational;

import java.util.List;

/** Picture-in-picture builders (API 26+), kept apart so older devices never load these types. */
public final class PipActions {
    public static Object newParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static RemoteAction newRemoteAction(Icon icon, CharSequence title, CharSequence description, PendingIntent intent) {
        return new RemoteAction(icon, title, description, intent);
    }

    /**
     * The list is raw, but the platform builder expects RemoteAction items such as those
     * newRemoteAction returns.
     */
    public static void setActions(PictureInPictureParams.Builder builder, List actions) {
        builder.setActions(actions);
    }

    public static void setAspectRatio(PictureInPictureParams.Builder builder, Rational ratio) {
        builder.setAspectRatio(ratio);
    }
}
