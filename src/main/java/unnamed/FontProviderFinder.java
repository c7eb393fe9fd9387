/*
 * Static finder for an emoji font provider that always reports none.
 */
package unnamed;

import android.content.Context;

/** Stands for emoji2's DefaultEmojiCompatConfig (copied internals, BackgroundTask kind 7). */
public final class FontProviderFinder {
    private FontProviderFinder() {
    }

    /** The provider lookup is not copied: no provider is found, which the caller reports as unavailable. */
    public static FontRequestResult findProvider(Context context) {
        // Callers must handle null, since it is the only result.
        return null;
    }
}
