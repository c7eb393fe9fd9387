/*
 * Routes message handling through a callback on the given looper's thread and keeps an int kind
 * chosen by the creator.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A Handler that hands its messages to a callback; kind tags the creating site. */
public final class CallbackHandler extends Handler {
    public final int kind;

    public CallbackHandler(Looper looper, Handler.Callback callback, int kind) {
        super(looper, callback);
        this.kind = kind;
    }
}
