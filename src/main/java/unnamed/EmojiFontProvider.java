/*
 * Abstract EmojiLoader that leaves load to subclasses and gives them a lock object and an executor
 * field.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Stands for emoji2's FontRequestMetadataLoader: loads on the executor set under its lock. */
public abstract class EmojiFontProvider implements EmojiLoader {
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;
}
