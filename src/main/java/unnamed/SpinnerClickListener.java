/*
 * Each click opens a single-choice list for one setting, and the code selects which option array
 * and which display names are shown. values and names share indexes, so the chosen index maps a
 * stored value to its label. Nothing is persisted here: a pick only updates the activity's pending
 * field and this label.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.R;

// Option pickers of the settings dialogs, chosen by the code: 0 live decoder, 1 VOD decoder,
// 2 clock format, 3 loading style, 4 device type. A pick sets the pending value and the label;
// the dialog's save button stores it.
public final class SpinnerClickListener implements View.OnClickListener {
    static final String[] DECODERS = {"native", "hardware", "software"};
    static final String[] CLOCKS = {"12h", "24h"};
    static final String[] STYLES = {"spinner", "detailed"};

    public final SettingActivity activity;
    public final TextView label;
    public final int code;

    public SpinnerClickListener(SettingActivity activity, TextView label, int code) {
        this.activity = activity;
        this.label = label;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity a = activity;
        final String[] values;
        CharSequence[] names;
        switch (code) {
            // Both decoder pickers show the same three values.
            case 0: case 1:
                values = DECODERS;
                names = new CharSequence[values.length];
                for (int i = 0; i < values.length; i++) names[i] = a.decoderLabel(values[i]);
                break;
            case 2:
                values = CLOCKS;
                names = new CharSequence[]{a.getString(R.string.time_format_12h), a.getString(R.string.time_format_24h)};
                break;
            case 3:
                values = STYLES;
                names = new CharSequence[]{a.getString(R.string.loading_style_spinner), a.getString(R.string.loading_style_detailed)};
                break;
            case 4:
                // Device types come from DeviceUtils, so adding one there adds a row here, named
                // by deviceTypeLabel.
                values = DeviceUtils.TYPES;
                names = new CharSequence[values.length];
                for (int i = 0; i < values.length; i++) names[i] = a.deviceTypeLabel(values[i]);
                break;
            // An unknown code shows no dialog.
            default:
                return;
        }
        new AlertDialog.Builder(a).setItems(names, (d, which) -> {
            // Example: code 2 with row 1 sets pendingClockFormat to "24h" and the label to the
            // 24-hour text.
            String value = values[which];
            switch (code) {
                case 0: a.pendingPrimaryDecoder = value; break;
                case 1: a.pendingSecondaryDecoder = value; break;
                case 2: a.pendingClockFormat = value; break;
                case 3: a.pendingLoadingStyle = value; break;
                // Code 4 is the only other code that reaches here, so the default stores the
                // device type.
                default: a.pendingDeviceType = value; break;
            }
            label.setText(names[which]);
        }).show();
    }
}
