/*
 * Shares a one-element array with RadioSaveListener: each radio button writes its string into the
 * array when checked, and the save button reads it later.
 */
package unnamed;

import android.widget.CompoundButton;

// Radio buttons of the stream format (0 native, 1 .ts, 2 .m3u8) and EPG timeline (3 with EPG,
// 4 all channels) dialogs: a checked button puts its value in holder[0] for the save listener.
public final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    static final String[] VALUES = {"native", ".ts", ".m3u8", "WithEPG", "AllChannels"};

    public final String[] holder;
    public final int code;

    public RadioCheckListener(String[] holder, int code) {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking writes nothing, because the newly checked button does the write; a code
        // outside 0..4 is ignored instead of throwing.
        if (checked && code >= 0 && code < VALUES.length) {
            holder[0] = VALUES[code];
        }
    }
}
