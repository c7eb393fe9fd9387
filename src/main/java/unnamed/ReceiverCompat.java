/*
 * Static wrappers that register receivers with an explicit export flag and enter
 * picture-in-picture from params; the platform methods called here exist only on newer levels, so
 * every caller must guard each call with a version check.
 */
package unnamed;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** API 26/33 calls kept apart so older devices never resolve them. */
public final class ReceiverCompat {
    /** App-internal broadcast ("closeNoInternetActivity"). */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // NOT_EXPORTED stops other apps from delivering broadcasts to this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** System broadcast (connectivity). */
    public static void registerSystemReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // EXPORTED lets broadcasts sent from outside this app, such as the system's, reach the
        // receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /** PiP action broadcasts, sent through this app's own PendingIntents. */
    public static void registerMediaReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void enterPictureInPicture(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }
}
