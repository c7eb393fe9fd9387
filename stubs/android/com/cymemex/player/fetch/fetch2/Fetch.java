/** Stand-in for the Fetch download library's Fetch (com.tonyodev.fetch2.Fetch), with the members the app calls. */
package com.cymemex.player.fetch.fetch2;

import com.cymemex.player.fetch.fetch2.fetch.FetchImpl;

import unnamed.FetchHolder;

/**
 * enqueue returns void here; Fetch's enqueue returns the Fetch for chaining.
 */
public interface Fetch {

    /** Queues the request; {@code onEnqueued} or {@code onError} is called on the main thread. */
    void enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError);

    /** Hands a snapshot list of {@link Download}s to the callback on the main thread. */
    void getDownloads(FetchHolder callback);

    final class Impl {
        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    }
}
