/*
 * Base for a font metadata loader. Subclasses fetch font info and clean up, sharing one lock
 * object, a callback and a context.
 */
package unnamed;

import android.content.Context;

/** Stands for emoji2's FontRequestMetadataLoader (copied internals, RetryPlayTask case 16). */
public abstract class FontRequestWorker {
    public final Object lock = new Object();
    public MetadataLoadCallback callback;
    public Context context;

    public abstract FontInfo retrieveFontInfo();

    public abstract void cleanup();
}
