/*
 * Chains EmojiCompat after an optional inner transformation method. Text is first transformed by
 * the inner method, then processed for emoji once EmojiCompat is ready.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/** Wraps a TextView's transformation method so EmojiCompat processes the shown text (emoji2 EmojiTransformationMethod). */
public final class WrappingTransformationMethod implements TransformationMethod {
    public final TransformationMethod original;

    public WrappingTransformationMethod(TransformationMethod original) {
        this.original = original;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // With no inner method, the source itself is used.
        CharSequence text = original != null ? original.getTransformation(source, view) : source;
        // Until EmojiCompat is configured and its load has succeeded, the text passes through
        // unchanged, so the view still shows plain text while the font loads.
        if (text == null || !EmojiCompat.isConfigured() || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return text;
        }
        return EmojiCompat.get().process(text);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes go only to the inner method; this wrapper keeps no focus state of its own.
        if (original != null) {
            original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
