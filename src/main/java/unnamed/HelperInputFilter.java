/*
 * Input filter that runs newly typed text through EmojiCompat once its loading has succeeded.
 * Until then, text passes unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/** Input filter that lets EmojiCompat process typed text (emoji2 EmojiInputFilter). */
public final class HelperInputFilter implements InputFilter {
    public final TextView textView;

    public HelperInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // null keeps the input as typed; that is also the answer before EmojiCompat has loaded.
        if (!EmojiCompat.isConfigured() || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return null;
        }
        // Only the inserted range source[start, end) is processed, and the returned text replaces
        // that range in the field.
        return EmojiCompat.get().process(source.subSequence(start, end));
    }
}
