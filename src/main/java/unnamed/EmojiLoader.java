/*
 * Single method that takes the callback-and-executor pair a load works with.
 */
package unnamed;

/** Stands for EmojiCompat.MetadataRepoLoader (copied internals). */
public interface EmojiLoader {
    void load(EmojiFontCallback callback);
}
