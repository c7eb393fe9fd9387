/*
 * Immutable pair of the emoji font Typeface and the flatbuffer MetadataList describing it, both
 * set once in the constructor so they stay together.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.emoji2.text.flatbuffer.MetadataList;

/** Stands for emoji2's MetadataRepo: the emoji font and its metadata list. */
public final class EmojiMetadata {
    public final Typeface typeface;
    public final MetadataList metadataList;

    public EmojiMetadata(Typeface typeface, MetadataList metadataList) {
        this.typeface = typeface;
        this.metadataList = metadataList;
    }
}
