/*
 * Immutable pair given to EmojiLoader.load: the caller's InitErrorCallback and the
 * ThreadPoolExecutor running the load, both fixed at construction.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** The load callback BackgroundTask kind 7 hands to the loader: the caller's callback and the executor to shut down. */
public final class EmojiFontCallback {
    public final InitErrorCallback callback;
    public final ThreadPoolExecutor executor;

    public EmojiFontCallback(InitErrorCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
