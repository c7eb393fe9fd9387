/** Stand-in for the Fetch download library's Download: one queued request and its state. */
package com.cymemex.player.fetch.fetch2;

/**
 * A concrete class here; Fetch's Download is an interface.
 */
public final class Download {

    public final Request request;
    /** Written by the download thread, read by the callers of getDownloads. */
    public volatile Status status = Status.QUEUED;

    public Download(Request request) {
        this.request = request;
    }

    public final Status getStatus() {
        return status;
    }

    public final String getUrl() {
        return request.getUrl();
    }

    public final String getFile() {
        return request.getFile();
    }
}
