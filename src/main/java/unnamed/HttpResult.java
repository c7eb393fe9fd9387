/*
 * Immutable: both fields are set once in the constructor.
 */
package unnamed;

/** Status code and body of one OpenSubtitles REST call (also for non-2xx answers). */
public final class HttpResult {
    public final int code;
    public final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
