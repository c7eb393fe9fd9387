/*
 * Single-method callback given the Throwable that ended the font load.
 */
package unnamed;

/** Told when the copied emoji2 font load fails (BackgroundTask kind 7). */
public interface InitErrorCallback {
    void onFailed(Throwable throwable);
}
