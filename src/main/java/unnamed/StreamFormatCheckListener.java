package unnamed;

import android.widget.CompoundButton;

// Radio buttons of the catch-up format dialog: a checked button puts its format in holder[0]
// (0 ".ts", 1 ".m3u8").
public final class StreamFormatCheckListener implements CompoundButton.OnCheckedChangeListener {
    static final String[] FORMATS = {".ts", ".m3u8"};

    public final String[] holder;
    public final int code;

    public StreamFormatCheckListener(String[] holder, int code) {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked && code >= 0 && code < FORMATS.length) {
            holder[0] = FORMATS[code];
        }
    }
}
