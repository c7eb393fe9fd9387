/*
 * Builds one Volley queue on the first call and returns that same queue afterwards.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley queue. */
public final class RequestQueueHolder {
    private static RequestQueue queue;

    private RequestQueueHolder() {
    }

    /**
     * synchronized stops two threads racing past the null check and each creating a queue.
     */
    public static synchronized RequestQueue getInstance(Context context) {
        if (queue == null) {
            // Using the application context keeps the queue from holding on to an activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
