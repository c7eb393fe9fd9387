/*
 * Single-method callback, implemented by the feedback reason adapter.
 */
package unnamed;

import com.cymemex.player.GetterSetter.FeedbackReason;

/** Told which feedback reason row was picked. */
public interface FeedbackCallback {
    void onFeedbackSelected(FeedbackReason reason);
}
