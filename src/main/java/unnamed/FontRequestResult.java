/*
 * Wraps a single loader field, which is empty until set.
 */
package unnamed;

/** Stands for emoji2's FontRequestEmojiCompatConfig: the loader of a found font provider. */
public final class FontRequestResult {
    public EmojiLoader loader;
}
