/*
 * Handler whose only job is rescheduling itself on its looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Keeps the stats thread's looper busy by re-sending itself every second; kind tags the creating site. */
public final class StatsTimerHandler extends Handler {
    public final int kind;

    public StatsTimerHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once an outside first message starts it, the chain repeats until the looper quits or its
        // messages are removed.
        sendMessageDelayed(obtainMessage(), 1000L);
    }
}
