/*
 * Three events an image target is told about, none of which returns a value.
 */
package unnamed;

/** Lifecycle events an ImageTarget receives (glide LifecycleListener). */
public interface LifecycleCallback {
    void onBitmapLoadedEmpty();

    void onDestroy();

    void onPrepareStarted();
}
