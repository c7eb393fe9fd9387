/*
 * An immutable holder whose activity is typed Object, so readers cast it back.
 */
package unnamed;

/** Holder of the SeasonActivity for its episode download (BackgroundTask 19). */
public final class SeasonContext {
    public final Object activity;

    public SeasonContext(Object activity) {
        this.activity = activity;
    }
}
