/** Stand-in for the Fetch download library's FetchImpl: keeps the download list and hands queued work to the processor. */
package com.cymemex.player.fetch.fetch2.fetch;

import android.os.Handler;
import android.os.Looper;

import com.cymemex.player.fetch.fetch2.Download;
import com.cymemex.player.fetch.fetch2.Error;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.fetch.fetch2.Func;
import com.cymemex.player.fetch.fetch2.Request;
import com.cymemex.player.fetch.fetch2.Status;
import com.cymemex.player.fetch.fetch2.helper.PriorityListProcessorImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.FetchHolder;

/**
 * Downloads live only in this list and are lost with the instance; the library keeps them in a
 * database and reloads them.
 */
public final class FetchImpl implements Fetch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Guarded by itself; shared with the processor. */
    private final List<Download> downloads = new ArrayList<>();
    private final PriorityListProcessorImpl processor;

    public FetchImpl(FetchConfiguration configuration) {
        this.processor = new PriorityListProcessorImpl(configuration, downloads);
    }

    @Override
    public final void enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError) {
        boolean duplicate = false;
        synchronized (downloads) {
            // Like the library, a second unfinished request for the same file is refused.
            for (Download d : downloads) {
                Status s = d.getStatus();
                if (d.getFile().equals(request.getFile()) && s != Status.COMPLETED && s != Status.FAILED) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                downloads.add(new Download(request));
            }
        }
        if (duplicate) {
            if (onError != null) {
                mainHandler.post(() -> onError.call(Error.REQUEST_WITH_FILE_PATH_ALREADY_EXIST));
            }
            return;
        }
        if (onEnqueued != null) {
            mainHandler.post(() -> onEnqueued.call(request));
        }
        processor.processNext();
    }

    /**
     * Takes a FetchHolder instead of the library's Func of the download list, and answers with a
     * copy taken under the lock.
     */
    @Override
    public final void getDownloads(FetchHolder callback) {
        List<Download> snapshot;
        synchronized (downloads) {
            snapshot = new ArrayList<>(downloads);
        }
        mainHandler.post(() -> callback.onDownloadsLoaded(snapshot));
    }
}
