/*
 * One click listener class serves many dialog buttons: the int code picks the branch, and owner is
 * the Activity it acts on. Most branches cast owner straight to SettingActivity, so each code must
 * only be used with the owner its branch expects. Codes 10, 11 and 16 to 21 check the owner type,
 * because SettingActivity and ChannelLiveActivity share them. Save branches copy the pending
 * fields that the picker branches filled, mostly into PlayerSettings preferences, then show a
 * toast and close the dialog; cancel branches only dismiss.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.GetterSetter.FeedbackReason;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

// Buttons of an activity's dialogs, chosen by the code. SettingActivity (SettingsDialogRunner):
// 2/4 general save/cancel, 3 language picker, 6/7/8 EPG time zone save/picker/cancel, 10 stream
// format cancel, 11 EPG timeline cancel, 12/13 automation save/cancel, 14/23 parental password
// save/close, 15 reset players, 16-21 player pickers, 22 player selection cancel, 24/25/26
// multi-screen save/layout picker/cancel. ChannelLiveActivity: 10 feedback reason field, 11 close
// feedback, 19 recording folder chooser.
public final class ActivityClickListener implements View.OnClickListener {
    // Language names as the general settings dialog shows them, and the codes they stand for.
    static final String[] LANGUAGE_NAMES = {"English", "Polish", "Portuguese", "Turkish", "Croatian", "Spanish",
            "Arabic", "French", "German", "Italian", "Romanian", "Hungary", "Albanian"};
    /**
     * Parallel to LANGUAGE_NAMES: the same index in each array must describe the same language,
     * because save looks up a name's index and reads the code at that index.
     */
    static final String[] LANGUAGE_CODES = {"en", "pl", "pt", "tr", "hr", "es", "ar", "fr", "de", "it", "ro", "hu", "sq"};
    // Multi-screen layouts in the order of the layout picker, as the "screen" preference stores them.
    static final String[] SCREENS = {"defalut", "screen1", "screen2", "screen3", "screen4", "screen5"};
    /**
     * Parallel to SCREENS; the picker's index selects from both arrays, so they must keep the same
     * length and order.
     */
    static final int[] SCREEN_IMAGES = {R.drawable.img_default_, R.drawable.img_screen1, R.drawable.img_screen2,
            R.drawable.img_screen3, R.drawable.img_screen4, R.drawable.img_screen5};

    /**
     * Cast per branch to SettingActivity or ChannelLiveActivity; the code decides which.
     */
    public final Object owner;
    public final int code;

    public ActivityClickListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 2: { // general settings: save
                SettingActivity a = (SettingActivity) owner;
                SharedPreferences prefs = PlayerSettings.getInstance(a).prefs;
                prefs.edit().putString("loadingStyle", a.pendingLoadingStyle)
                        .putString("clockFormat", a.pendingClockFormat).apply();
                // The device type is saved only when one was picked; otherwise the current type is
                // left as it is.
                if (a.pendingDeviceType != null) {
                    DeviceUtils.setDeviceType(a, a.pendingDeviceType);
                }
                // Maps the picked display name back to its code. A name not in the list, or null,
                // gives -1, and Math.max turns that into 0, so the fallback is en. Example:
                // Turkish is index 3, giving tr.
                int lang = Arrays.asList(LANGUAGE_NAMES).indexOf(a.pendingLanguage);
                BaseActivity.setLanguage(a, LANGUAGE_CODES[Math.max(lang, 0)]);
                Toast.makeText(a, a.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                a.generalSettingsDialog.dismiss();
                break;
            }
            case 3: { // general settings: language picker
                SettingActivity a = (SettingActivity) owner;
                // The choice only fills pendingLanguage and the label; it takes effect when save
                // (code 2) runs.
                new AlertDialog.Builder(a).setItems(LANGUAGE_NAMES, (d, which) -> {
                    a.pendingLanguage = LANGUAGE_NAMES[which];
                    a.spinnerTitle.setText(a.pendingLanguage);
                }).show();
                break;
            }
            case 4:
                ((SettingActivity) owner).generalSettingsDialog.dismiss();
                break;
            case 6: { // EPG time zone: save
                SettingActivity a = (SettingActivity) owner;
                // The mode and the zone are saved together; in auto mode, the zone written is
                // whatever pendingTimeZone last held.
                PlayerSettings.getInstance(a).prefs.edit().putString("epgTimezoneMode", a.pendingEpgTimezoneMode)
                        .putString("setTimeShiftEPG", a.pendingTimeZone).apply();
                Toast.makeText(a, a.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                a.epgTimeShiftDialog.dismiss();
                break;
            }
            case 7: { // EPG time zone picker: "Auto" follows the device, else a fixed zone
                SettingActivity a = (SettingActivity) owner;
                ArrayList<String> zones = new ArrayList<>();
                zones.add("Auto");
                // Auto sits at index 0, so every real zone ID is shifted by one; items is reused
                // in the callback to read the chosen string.
                zones.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
                String[] items = zones.toArray(new String[0]);
                new AlertDialog.Builder(a).setItems(items, (d, which) -> {
                    // Choosing Auto sets the mode but leaves pendingTimeZone as it was, so a
                    // previously chosen zone is still written to the preference on save.
                    a.pendingEpgTimezoneMode = which == 0 ? "auto" : "manual";
                    if (which != 0) {
                        a.pendingTimeZone = items[which];
                    }
                    a.epgTimeShiftSpinner.setText(items[which]);
                }).show();
                break;
            }
            case 8:
                ((SettingActivity) owner).epgTimeShiftDialog.dismiss();
                break;
            case 10:
                if (owner instanceof SettingActivity) {
                    ((SettingActivity) owner).streamFormatDialog.dismiss();
                } else if (owner instanceof ChannelLiveActivity) { // feedback reason field: pick from the list
                    ChannelLiveActivity a = (ChannelLiveActivity) owner;
                    ArrayList<FeedbackReason> reasons = new ArrayList<>();
                    // Each string of the feedback_reasons array becomes one row of the picker
                    // list.
                    for (String reason : a.getResources().getStringArray(R.array.feedback_reasons)) {
                        reasons.add(new FeedbackReason(reason));
                    }
                    FeedbackReasonAdapter adapter = new FeedbackReasonAdapter(a, reasons);
                    RecyclerView list = new RecyclerView(a);
                    list.setLayoutManager(new LinearLayoutManager(a));
                    list.setAdapter(adapter);
                    // The adapter receives the dialog only after show() returns, so the field
                    // holds the dialog that is on screen.
                    adapter.dialog = new AlertDialog.Builder(a).setTitle(R.string.feedback_reason_hint).setView(list).show();
                }
                break;
            case 11:
                if (owner instanceof SettingActivity) {
                    ((SettingActivity) owner).epgTimelineDialog.dismiss();
                } else if (owner instanceof ChannelLiveActivity) { // feedback: close
                    ((ChannelLiveActivity) owner).feedbackDialog.dismiss();
                }
                break;
            case 12: { // automation: save
                SettingActivity a = (SettingActivity) owner;
                boolean live = ((CheckBox) a.automationDialog.findViewById(R.id.cb_automation_live_vod)).isChecked();
                boolean epg = ((CheckBox) a.automationDialog.findViewById(R.id.cb_automation_epg)).isChecked();
                // The check states are stored as the strings true or false, not as booleans.
                PlayerSettings.getInstance(a).prefs.edit().putString("automationLive", String.valueOf(live))
                        .putString("automationEPG", String.valueOf(epg)).apply();
                Toast.makeText(a, a.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                a.automationDialog.dismiss();
                break;
            }
            case 13:
                ((SettingActivity) owner).automationDialog.dismiss();
                break;
            case 14: { // parental password: save when both entries match
                SettingActivity a = (SettingActivity) owner;
                String pass = ((EditText) a.passwordDialog.findViewById(R.id.et_parental_password)).getText().toString().trim();
                String confirm = ((EditText) a.passwordDialog.findViewById(R.id.et_parental_password_confirm)).getText().toString().trim();
                // Both entries are trimmed first; an empty password or a mismatch keeps the dialog
                // open with a toast and saves nothing.
                if (pass.isEmpty() || !pass.equals(confirm)) {
                    Toast.makeText(a, a.getString(R.string.settings_password_mismatch), Toast.LENGTH_SHORT).show();
                    break;
                }
                PlayerSettings.getInstance(a).prefs.edit().putString("parentalPassword", pass).apply();
                Toast.makeText(a, a.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                a.passwordDialog.dismiss();
                break;
            }
            case 15: { // reset players: confirm first; ActionClickListener 11 resets and closes both dialogs
                SettingActivity a = (SettingActivity) owner;
                // A separate confirm dialog opens on top of the player-settings dialog; yes and no
                // each get their own listener.
                Dialog confirm = new Dialog(a, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                confirm.setContentView(R.layout.playera_add_alert_box);
                confirm.setCancelable(true);
                ((TextView) confirm.findViewById(R.id.tv_description)).setText(R.string.settings_reset_players_confirm);
                confirm.findViewById(R.id.btn_yes).setOnClickListener(new ActionClickListener(11, a, confirm));
                confirm.findViewById(R.id.btn_no).setOnClickListener(new DialogCloseListener(confirm, 1));
                confirm.show();
                // Focus moves to No after show(), so the button that starts focused is the one
                // that does not reset.
                confirm.findViewById(R.id.btn_no).requestFocus();
                break;
            }
            case 16: case 17: case 18: case 19: case 20: case 21: {
                // This check comes first: for a ChannelLiveActivity owner, every code from 16 to
                // 21 opens the folder chooser.
                if (owner instanceof ChannelLiveActivity) { // 19: recording dialog, pick the folder
                    ChannelLiveActivity a = (ChannelLiveActivity) owner;
                    a.directoryChooser.show(a.getFragmentManager(), null);
                    break;
                }
                // Any other owner ignores these codes.
                if (!(owner instanceof SettingActivity)) {
                    break;
                }
                // Player picker; ActionClickListener 7 saves the pick for pendingPlayerType
                // (0 live, 1 VOD, 2 series, 3 recordings, 4 EPG, 5 catch-up) and sets its label.
                SettingActivity a = (SettingActivity) owner;
                // Subtracting 16 turns the code into the player type index; for example, code 18
                // gives 2, series.
                a.pendingPlayerType = code - 16;
                String[] names = a.installedPlayerNames.toArray(new String[0]);
                PlayerListAdapter adapter = new PlayerListAdapter(a);
                a.playerSelectDialog = new AlertDialog.Builder(a).setItems(names,
                        (d, which) -> new ActionClickListener(7, adapter, names[which]).onClick(null)).create();
                a.playerSelectDialog.show();
                break;
            }
            case 22:
                ((SettingActivity) owner).playerSelectionDialog.dismiss();
                break;
            case 23:
                ((SettingActivity) owner).passwordDialog.dismiss();
                break;
            case 24: { // multi-screen: save the layout picked with 25
                SettingActivity a = (SettingActivity) owner;
                // A negative pendingScreen skips the save, but the toast still shows and the
                // dialog still closes.
                if (a.pendingScreen >= 0) {
                    ScreenClickListener.saveLayout(a, a.pendingScreen);
                }
                Toast.makeText(a, a.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                a.multiScreenDialog.dismiss();
                break;
            }
            case 25: { // multi-screen layout picker: shows the picked layout until saved
                SettingActivity a = (SettingActivity) owner;
                new AlertDialog.Builder(a).setItems(SCREENS, (d, which) -> {
                    // The index which selects from both SCREENS and SCREEN_IMAGES, so the preview
                    // matches the later save; for example, which 2 selects screen2 and
                    // img_screen2.
                    a.pendingScreen = which;
                    a.imageSetting.setImageResource(SCREEN_IMAGES[which]);
                }).show();
                break;
            }
            case 26:
                ((SettingActivity) owner).multiScreenDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
