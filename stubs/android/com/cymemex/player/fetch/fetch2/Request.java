/** Stand-in for the Fetch download library's Request: a URL to save to a file. */
package com.cymemex.player.fetch.fetch2;

public class Request {

    private final String url;
    private final String file;
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public final String getUrl() {
        return url;
    }

    public final String getFile() {
        return file;
    }

    public final Priority getPriority() {
        return priority;
    }

    public final void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * The value is stored but never read, so no network condition holds a download back.
     */
    public final void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
