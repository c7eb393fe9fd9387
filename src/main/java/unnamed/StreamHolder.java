package unnamed;

import com.cymemex.player.Activities.MovieStreamActivity;

/** Holds the movie screen whose current stream RetryPlayTask 23 reloads. */
public final class StreamHolder {
    public final MovieStreamActivity activity;

    public StreamHolder(MovieStreamActivity activity) {
        this.activity = activity;
    }
}
