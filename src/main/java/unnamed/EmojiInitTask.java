/*
 * Holds a single mutable Context field, which this class itself never sets or reads.
 */
package unnamed;

import android.content.Context;

/** Stands for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (copied internals, BackgroundTask kind 7). */
public final class EmojiInitTask {
    public Context context;
}
