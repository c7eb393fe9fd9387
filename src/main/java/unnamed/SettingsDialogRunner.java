/*
 * Builds and shows the settings screen's dialogs, or starts its related activities, choosing one
 * branch per action code when run() is called. Most dialogs are sized to 99% of the display,
 * filled from stored preferences, and wired to listener objects that receive the activity plus a
 * small integer code; those listeners do the saving and dismissing, not this class. Many branches
 * write the dialog, its widgets and unsaved "pending" choices into fields of the activity, which
 * is the state shared with those listeners. The general settings branch posts a second instance
 * with action 11 so the language field takes focus once the dialog is on screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cymemex.player.Activities.AddedExternalPlayerActivity;
import com.cymemex.player.Activities.DownloadsActivity;
import com.cymemex.player.Activities.EpgSourcesActivity;
import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.Activities.SpeetTestActivity;
import com.cymemex.player.GetterSetter.AppInfo;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Runs one of the settings screen actions (dialogs and screens), selected by action.
public final class SettingsDialogRunner implements Runnable {
    /**
     * Selects the branch of run(); codes 0 through 17 each have a case, and any other value,
     * negative or larger, opens the speed-test activity.
     */
    public final int action;
    /**
     * Owner of every dialog built here; it is also handed to most listeners, and many branches
     * store dialogs, widgets and pending selections in its fields rather than in locals.
     */
    public final SettingActivity activity;

    /**
     * Does no work on construction; the chosen action only runs when run() is invoked, either
     * directly or through View.post as done with action 11.
     */
    public SettingsDialogRunner(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * The order of steps matters here: spinnerTitle must be assigned before the post at the end,
     * because action 11 dereferences it when the posted runnable executes.
     */
    private void showGeneralSettingsDialog() {
        SettingActivity activity = this.activity;
        // Calling getClass() on the activity throws NullPointerException immediately if it is
        // null, before any dialog is created.
        activity.getClass();
        activity.generalSettingsDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        activity.generalSettingsDialog.setContentView(R.layout.dialog_generalsettings);
        // 99% of the display in each direction, truncated by the int cast; for example widthPixels
        // 1920 gives 1900.8, stored as 1900.
        int width = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
        int height = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
        // A transparent window background means only what the layout itself draws is visible, not
        // the theme's window frame.
        activity.generalSettingsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.generalSettingsDialog.getWindow().setLayout(width, height);
        // Not cancelable, so back and outside touches do not close it by themselves; key handling
        // goes through the key listener set further down.
        activity.generalSettingsDialog.setCancelable(false);
        EditText etUserAgent = activity.generalSettingsDialog.findViewById(R.id.et_user_agent);
        // Kept in an activity field because action 11 and the language click listener both use it
        // after this method returns.
        activity.spinnerTitle = activity.generalSettingsDialog.findViewById(R.id.spinner1);
        TextView spinnerLoadingStyle = activity.generalSettingsDialog.findViewById(R.id.spinner_loading_style);
        TextView spinnerTimeFormat = activity.generalSettingsDialog.findViewById(R.id.spinner_time_format);
        SharedPreferences prefs = PlayerSettings.getInstance(activity).prefs;
        String userAgent = "";
        String savedUserAgent = prefs.getString("userAgent", "");
        // Leaves userAgent empty if no string comes back, which then takes the fallback path
        // below.
        if (savedUserAgent != null) {
            // strip a trailing " - vX.Y" version suffix before checking for an empty value
            userAgent = savedUserAgent.replaceAll("(?i) *- *v[0-9][0-9A-Za-z._-]* *$", "").trim();
        }
        // The empty check uses the stripped value, but a non-empty result shows savedUserAgent
        // unchanged; e.g. "Player - v2.0" strips to "Player", so the field shows "Player - v2.0",
        // while "- v3" strips to "" and the field shows the app name with the fixed suffix. A
        // literal "null" also gets the fallback.
        etUserAgent.setText(userAgent.isEmpty() || userAgent.equalsIgnoreCase("null")
                ? activity.getString(com.karumi.dexter.R.string.app_name) + " - v1.6.6" : savedUserAgent);
        // Makes the field read-only: no key listener, no soft keyboard, no cursor, no long press;
        // it stays focusable for key navigation while touch does not focus it.
        etUserAgent.setFocusable(true);
        etUserAgent.setFocusableInTouchMode(false);
        etUserAgent.setCursorVisible(false);
        etUserAgent.setKeyListener(null);
        etUserAgent.setMovementMethod(null);
        etUserAgent.setLongClickable(false);
        etUserAgent.setShowSoftInputOnFocus(false);

        // pendingLoadingStyle holds the unsaved choice, "detailed" when the key is missing; only
        // "spinner" in any letter case shows the spinner label, every other value shows the
        // detailed label.
        activity.pendingLoadingStyle = PlayerSettings.getInstance(activity).prefs.getString("loadingStyle", "detailed");
        spinnerLoadingStyle.setText("spinner".equalsIgnoreCase(activity.pendingLoadingStyle)
                ? activity.getString(R.string.loading_style_spinner) : activity.getString(R.string.loading_style_detailed));
        // Same rule for the clock: default "24h", and only "12h" in any letter case selects the
        // 12-hour label.
        activity.pendingClockFormat = PlayerSettings.getInstance(activity).prefs.getString("clockFormat", "24h");
        spinnerTimeFormat.setText(activity.getString("12h".equalsIgnoreCase(activity.pendingClockFormat)
                ? R.string.time_format_12h : R.string.time_format_24h));
        // The trailing code tells the shared SpinnerClickListener which picker it serves; the
        // TextView is passed along with it.
        spinnerTimeFormat.setOnClickListener(new SpinnerClickListener(activity, spinnerTimeFormat, 2));
        spinnerLoadingStyle.setOnClickListener(new SpinnerClickListener(activity, spinnerLoadingStyle, 3));

        // The device type row is optional in the layout; when absent, pendingDeviceType is not
        // touched at all.
        TextView spinnerDeviceType = activity.generalSettingsDialog.findViewById(R.id.spinner_device_type);
        if (spinnerDeviceType != null) {
            activity.pendingDeviceType = DeviceUtils.getDeviceType(activity);
            spinnerDeviceType.setText(activity.deviceTypeLabel(activity.pendingDeviceType));
            spinnerDeviceType.setOnClickListener(new SpinnerClickListener(activity, spinnerDeviceType, 4));
        }

        // Maps the stored language code to a display name; a null code or any code not listed,
        // such as "en" or "ja", stays "English".
        String languageCode = BaseActivity.getLanguage(activity);
        String languageName = "English";
        if (languageCode != null) {
            switch (languageCode) {
                case "pl":
                    languageName = "Polish";
                    break;
                case "pt":
                    languageName = "Portuguese";
                    break;
                case "tr":
                    languageName = "Turkish";
                    break;
                case "hr":
                    languageName = "Croatian";
                    break;
                case "es":
                    languageName = "Spanish";
                    break;
                case "ar":
                    languageName = "Arabic";
                    break;
                case "fr":
                    languageName = "French";
                    break;
                case "de":
                    languageName = "German";
                    break;
                case "it":
                    languageName = "Italian";
                    break;
                case "ro":
                    languageName = "Romanian";
                    break;
                case "hu":
                    languageName = "Hungary";
                    break;
                case "sq":
                    languageName = "Albanian";
                    break;
                default:
                    break;
            }
        }
        // pendingLanguage holds the display name, not the code.
        activity.pendingLanguage = languageName;
        activity.spinnerTitle.setText(languageName);
        // Code 0 selects this dialog's key handling inside the shared DialogKeyListener.
        activity.generalSettingsDialog.setOnKeyListener(new DialogKeyListener(activity, 0));
        // The close icon is optional in the layout, so its listener is only attached when the view
        // exists.
        View btnCloseModal = activity.generalSettingsDialog.findViewById(R.id.btn_close_modal);
        if (btnCloseModal != null) {
            btnCloseModal.setOnClickListener(new SettingsDialogDismissListener(activity, 3));
        }
        // ActivityClickListener codes 2, 3 and 4 route to save, the language picker and cancel
        // respectively.
        activity.generalSettingsDialog.findViewById(R.id.btnSave).setOnClickListener(new ActivityClickListener(activity, 2));
        activity.spinnerTitle.setOnClickListener(new ActivityClickListener(activity, 3));
        activity.generalSettingsDialog.findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(activity, 4));
        // Shown before the focus request is queued, so the posted runnable runs after the dialog's
        // views are attached.
        activity.generalSettingsDialog.show();
        View languageSpinner = activity.spinnerTitle;
        if (languageSpinner != null) {
            // Posting defers action 11 to a later pass of the UI thread's queue, after the dialog
            // has been laid out, so requestFocus acts on a visible view.
            languageSpinner.post(new SettingsDialogRunner(activity, 11));
        }
    }

    /**
     * Shows two checkboxes whose states come from string preferences; saving and cancelling go
     * through listener codes 12 and 13.
     */
    private void showAutomationDialog() {
        SettingActivity activity = this.activity;
        activity.getClass();
        activity.automationDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        activity.automationDialog.setContentView(R.layout.dialog_automation);
        int width = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
        int height = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
        activity.automationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.automationDialog.getWindow().setLayout(width, height);
        activity.automationDialog.setCancelable(false);
        String automationLive = PlayerSettings.getInstance(activity).prefs.getString("automationLive", "");
        String automationEpg = PlayerSettings.getInstance(activity).prefs.getString("automationEPG", "");
        // Checked only for the exact string "true"; a missing key (""), "TRUE" or any other text
        // leaves the box unchecked.
        if (automationLive.equals("true")) {
            ((CheckBox) activity.automationDialog.findViewById(R.id.cb_automation_live_vod)).setChecked(true);
        } else {
            ((CheckBox) activity.automationDialog.findViewById(R.id.cb_automation_live_vod)).setChecked(false);
        }
        if (automationEpg.equals("true")) {
            ((CheckBox) activity.automationDialog.findViewById(R.id.cb_automation_epg)).setChecked(true);
        } else {
            ((CheckBox) activity.automationDialog.findViewById(R.id.cb_automation_epg)).setChecked(false);
        }
        // Code 8 selects this dialog's back-key handling in DialogKeyListener.
        activity.automationDialog.setOnKeyListener(new DialogKeyListener(activity, 8));
        activity.automationDialog.findViewById(R.id.btnSave).setOnClickListener(new ActivityClickListener(activity, 12));
        activity.automationDialog.findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(activity, 13));
        activity.automationDialog.show();
    }

    /**
     * Dispatches on action; every case returns right after its work, and several cases start
     * activities instead of building dialogs.
     */
    @Override
    public final void run() {
        int action = this.action;
        SettingActivity activity = this.activity;
        switch (action) {
            // Version history dialog: cancelable, untitled and left at its layout size instead of
            // the 99% sizing used elsewhere.
            case 0: {
                activity.getClass();
                Dialog dialog4 = new Dialog(activity);
                dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog4.setCancelable(true);
                dialog4.setContentView(R.layout.dialog_version_history);
                dialog4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView tvVersionStatus = dialog4.findViewById(R.id.tv_version_status);
                LinearLayout llEntries = dialog4.findViewById(R.id.ll_version_entries);
                Button btnClose = dialog4.findViewById(R.id.btnClose);
                ScrollView scrollView = dialog4.findViewById(R.id.sv_version_entries);
                float density = activity.getResources().getDisplayMetrics().density;
                // Height cap in pixels; at density 2.0 it is 800. The cap goes to a runnable
                // posted on the scroll view so it acts after layout.
                int maxHeight = (int) (400.0f * density);

                scrollView.post(new ScrollPostRunnable(maxHeight, 10, scrollView));

                String currentVersion;
                // Reads this app's own versionName; if the package is not found the value becomes
                // "unknown", which then only matches a history entry whose version is literally
                // that text.
                try {
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    currentVersion = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    currentVersion = "unknown";
                }

                // History is a JSON string in AppSettings under "version_history"; a null result
                // is treated the same as an empty one.
                String historyJson = ((SharedPreferences) AppSettings.getInstance(activity.getApplicationContext()).prefs)
                        .getString("version_history", "");
                if (historyJson == null) historyJson = "";

                // With no history, only the status text is set; the close buttons and
                // update-button focus are still wired exactly as in the other branch.
                if (historyJson.isEmpty()) {
                    tvVersionStatus.setText(activity.getString(R.string.settings_no_version_history));
                    tvVersionStatus.setTextColor(ColorUtils.getColor(activity, R.color.dialog_body_text));
                    btnClose.setOnClickListener(new DialogCloseListener(dialog4, 9));
                    View btnCloseModeV = dialog4.findViewById(R.id.btn_close_modal);

                    if (btnCloseModeV != null) {
                        btnCloseModeV.setOnClickListener(new DialogCloseListener(dialog4, 10));
                    }

                    // showUpdateButton runs before show(), and its result decides which view
                    // receives focus afterwards.
                    boolean hasUpdate = activity.showUpdateButton(dialog4, currentVersion);
                    dialog4.show();

                    // Focus goes to the update button when an update was reported, otherwise to
                    // Close; the lookup can return null, which is checked.
                    View btnUpdateNow = hasUpdate
                            ? dialog4.findViewById(R.id.btnUpdateNow)
                            : btnClose;

                    if (btnUpdateNow != null) {
                        btnUpdateNow.setFocusableInTouchMode(true);
                        // Posted so the focus request runs after the dialog has been shown and
                        // laid out.
                        btnUpdateNow.post(new FocusPostRunnable(btnUpdateNow, 2));
                    }
                } else {
                    try {
                        // A malformed string, or any element that is not an object, throws
                        // JSONException and lands in the catch below.
                        JSONArray versions = new JSONArray(historyJson);
                        String latestVersion = "";

                        // "Latest" is simply the first entry whose platform is android, and an
                        // entry without a platform counts as android; e.g.
                        // [{"platform":"ios","version":"2.0"},{"version":"1.7"}] gives "1.7". No
                        // version ordering is compared.
                        for (int i = 0; i < versions.length(); i++) {
                            JSONObject entry = versions.getJSONObject(i);
                            String platform = entry.optString("platform", "android");
                            if (platform.equalsIgnoreCase("android")) {
                                latestVersion = entry.optString("version", "");
                                break;
                            }
                        }

                        // Padding of 16 by 10 density units; at density 3.0 that is 48 px
                        // horizontally, 30 px vertically, with a 24 px corner radius.
                        float density2 = activity.getResources().getDisplayMetrics().density;
                        int padH = (int) (16.0f * density2);
                        int padV = (int) (10.0f * density2);
                        tvVersionStatus.setPadding(padH, padV, padH, padV);
                        GradientDrawable bg = new GradientDrawable();
                        bg.setCornerRadius(density2 * 8.0f);

                        // Reports an update only when an android entry was found and its version
                        // string differs from the installed one; any difference counts, so "1.6"
                        // against "1.6.0" also reports an update. No android entry means the
                        // up-to-date message.
                        if (!latestVersion.isEmpty() && !latestVersion.equals(currentVersion)) {
                            tvVersionStatus.setText(activity.getString(R.string.settings_update_available, latestVersion, currentVersion));
                            tvVersionStatus.setTextColor(Color.parseColor("#D32F2F"));
                            bg.setColor(Color.parseColor("#1AF44336"));
                            tvVersionStatus.setBackground(bg);
                        } else {
                            tvVersionStatus.setText(activity.getString(R.string.settings_up_to_date, currentVersion));
                            tvVersionStatus.setTextColor(Color.parseColor("#2E7D32"));
                            bg.setColor(Color.parseColor("#1A4CAF50"));
                            tvVersionStatus.setBackground(bg);
                        }

                        // Second pass adds one row per android entry in array order; other
                        // platforms are skipped, and the final flag is true for the current or
                        // latest version.
                        for (int i = 0; i < versions.length(); i++) {
                            JSONObject entry = versions.getJSONObject(i);
                            String platformEntry = entry.optString("platform", "android");
                            if (!platformEntry.equalsIgnoreCase("android")) {
                                continue;
                            }

                            String version = entry.optString("version", "");
                            String date = entry.optString("date", "");
                            String whatsNew = entry.optString("whats_new", "");
                            boolean isCurrent = version.equals(currentVersion);
                            boolean isLatest = version.equals(latestVersion);

                            activity.addCollapsibleItem(llEntries, version, date, whatsNew, isCurrent, isLatest, isCurrent || isLatest);
                        }
                    } catch (JSONException e) {
                        // Rows added before a failing element stay in the list; only the status
                        // text is replaced by the no-history message.
                        tvVersionStatus.setText(activity.getString(R.string.settings_no_version_history));
                        tvVersionStatus.setTextColor(ColorUtils.getColor(activity, R.color.dialog_body_text));
                    }

                    // Close codes 11 and 12 here differ from 9 and 10 in the empty-history branch,
                    // though both close the same dialog object.
                    btnClose.setOnClickListener(new DialogCloseListener(dialog4, 11));
                    View btnCloseModeV2 = dialog4.findViewById(R.id.btn_close_modal);

                    if (btnCloseModeV2 != null) {
                        btnCloseModeV2.setOnClickListener(new DialogCloseListener(dialog4, 12));
                    }

                    // Same update-button check and focus handoff as the empty-history branch.
                    boolean hasUpdate2 = activity.showUpdateButton(dialog4, currentVersion);
                    dialog4.show();
                    View btnUpdateNow2 = hasUpdate2
                            ? dialog4.findViewById(R.id.btnUpdateNow)
                            : btnClose;

                    if (btnUpdateNow2 != null) {
                        btnUpdateNow2.setFocusableInTouchMode(true);
                        btnUpdateNow2.post(new FocusPostRunnable(btnUpdateNow2, 2));
                    }
                }
                return;
            }
            // Player selection: reloads the installed external players from the database each time
            // it opens.
            case 1:
                activity.getClass();
                activity.playerSelectionDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                activity.playerSelectionDialog.setContentView(R.layout.dialog_playerselection);
                int width2 = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
                int height2 = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
                activity.playerSelectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.playerSelectionDialog.getWindow().setLayout(width2, height2);
                activity.playerSelectionDialog.setCancelable(false);
                // Resets the pending player type to -1 so no choice from an earlier opening
                // carries over.
                activity.pendingPlayerType = -1;
                activity.installedPlayers = new DatabaseHelper(activity).getAllPlayers();

                // Index 0 is always the built-in player, so name index i+1 corresponds to
                // installedPlayers index i; code mapping a list position back to a player must
                // subtract one.
                activity.installedPlayerNames = new ArrayList<>();
                activity.installedPlayerNames.add(activity.getString(R.string.player_exo_builtin));
                for (int index2 = 0; index2 < activity.installedPlayers.size(); index2++) {
                    activity.installedPlayerNames.add(((AppInfo) activity.installedPlayers.get(index2)).getAppName());
                }

                activity.spinnerLive = activity.playerSelectionDialog.findViewById(R.id.sp_live);
                activity.spinnerRecordings = activity.playerSelectionDialog.findViewById(R.id.sp_recordings);
                activity.spinnerVOD = activity.playerSelectionDialog.findViewById(R.id.sp_vod);
                activity.spinnerSeries = activity.playerSelectionDialog.findViewById(R.id.sp_series);
                activity.spinnerEPG = activity.playerSelectionDialog.findViewById(R.id.sp_epg);
                activity.spinnerCatchup = activity.playerSelectionDialog.findViewById(R.id.sp_catchup);

                // Each row's label comes from its own preference key; the trailing integer is
                // passed through to setPlayerText unchanged.
                activity.setPlayerText(activity.spinnerLive, "liveValue", 1);
                activity.setPlayerText(activity.spinnerVOD, "movieValue", 2);
                activity.setPlayerText(activity.spinnerSeries, "seriesValue", 3);
                activity.setPlayerText(activity.spinnerRecordings, "recordingValue", 2);
                activity.setPlayerText(activity.spinnerEPG, "epgValue", 1);
                activity.setPlayerText(activity.spinnerCatchup, "catchupValue", 4);

                // Codes 15 to 22 route reset, the six player rows and cancel; key code 9 selects
                // this dialog's key handling.
                activity.playerSelectionDialog.setOnKeyListener(new DialogKeyListener(activity, 9));
                activity.playerSelectionDialog.findViewById(R.id.btnReset).setOnClickListener(new ActivityClickListener(activity, 15));
                activity.spinnerLive.setOnClickListener(new ActivityClickListener(activity, 16));
                activity.spinnerVOD.setOnClickListener(new ActivityClickListener(activity, 17));
                activity.spinnerSeries.setOnClickListener(new ActivityClickListener(activity, 18));
                activity.spinnerRecordings.setOnClickListener(new ActivityClickListener(activity, 19));
                activity.spinnerEPG.setOnClickListener(new ActivityClickListener(activity, 20));
                activity.spinnerCatchup.setOnClickListener(new ActivityClickListener(activity, 21));
                activity.playerSelectionDialog.findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(activity, 22));
                activity.playerSelectionDialog.show();
                return;
            // Player settings dialog; it lives only in a local variable, so listeners receive the
            // Dialog itself instead of reading an activity field.
            case 2: {
                activity.getClass();
                Dialog dialog4 = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                dialog4.setContentView(R.layout.dialog_playersettings);
                int width = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
                int height = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
                dialog4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog4.getWindow().setLayout(width, height);
                dialog4.setCancelable(false);

                TextView spinnerDecoder = dialog4.findViewById(R.id.spinner_decoder);
                // Both decoder choices start as pending values and are only written back when
                // saved.
                activity.pendingPrimaryDecoder = PlayerSettings.getInstance(activity).getPrimaryDecoder();
                spinnerDecoder.setText(activity.decoderLabel(activity.pendingPrimaryDecoder));
                spinnerDecoder.setOnClickListener(new SpinnerClickListener(activity, spinnerDecoder, 0));

                TextView spinnerSecondaryDecoder = dialog4.findViewById(R.id.spinner_decoder_vod);
                activity.pendingSecondaryDecoder = PlayerSettings.getInstance(activity).getSecondaryDecoder();
                spinnerSecondaryDecoder.setText(activity.decoderLabel(activity.pendingSecondaryDecoder));
                spinnerSecondaryDecoder.setOnClickListener(new SpinnerClickListener(activity, spinnerSecondaryDecoder, 1));

                // Pending debug-overlay flag; the change listener updates it as the box toggles.
                CheckBox cbDebugOverlay = dialog4.findViewById(R.id.cb_debug_overlay);
                activity.pendingDebugOverlay = PlayerSettings.getInstance(activity).isDebugOverlayEnabled();
                cbDebugOverlay.setChecked(activity.pendingDebugOverlay);
                cbDebugOverlay.setOnCheckedChangeListener(new DebugOverlayListener(activity, 1));

                CheckBox cbLiveSubtitle = dialog4.findViewById(R.id.cb_live_subtitle);
                SharedPreferences prefs2i = PlayerSettings.getInstance(activity).prefs;
                // The local key wins, then the "remote_" key, then false; e.g. only
                // remote_liveSubtitleDefault=true stored gives a checked box.
                boolean defaultLive = prefs2i.contains("liveSubtitleDefault") ? prefs2i.getBoolean("liveSubtitleDefault", false) : (prefs2i.contains("remote_liveSubtitleDefault") ? prefs2i.getBoolean("remote_liveSubtitleDefault", false) : false);
                cbLiveSubtitle.setChecked(defaultLive);

                CheckBox cbVodSubtitle = dialog4.findViewById(R.id.cb_vod_subtitle);
                SharedPreferences prefs2ii = PlayerSettings.getInstance(activity).prefs;
                // Same priority for VOD subtitles, but the final default is true, so with neither
                // key present the box starts checked.
                boolean defaultVod = prefs2ii.contains("vodSubtitleDefault") ? prefs2ii.getBoolean("vodSubtitleDefault", true) : (prefs2ii.contains("remote_vodSubtitleDefault") ? prefs2ii.getBoolean("remote_vodSubtitleDefault", true) : true);
                cbVodSubtitle.setChecked(defaultVod);

                // Back-key handling uses a listener bound to this local dialog, not to an activity
                // field.
                dialog4.setOnKeyListener(new DialogBackKeyListener(11, dialog4));
                // The subtitle checkboxes go straight to the save listener; unlike the decoders
                // and debug flag, their values are not mirrored into activity fields.
                dialog4.findViewById(R.id.btnSavePlayer).setOnClickListener(new PlayerSaveListener(activity, cbLiveSubtitle, cbVodSubtitle, dialog4, 4));
                dialog4.findViewById(R.id.btnCancelPlayer).setOnClickListener(new DialogCancelListener(dialog4, 16));
                dialog4.show();
                return;
            }
            case 3:
                activity.getClass();
                activity.startActivity(new Intent(activity, AddedExternalPlayerActivity.class));
                return;
            // Stream format choice among three radio buttons; the stored value decides which one
            // starts checked.
            case 4:
                activity.getClass();
                activity.streamFormatDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                activity.streamFormatDialog.setContentView(R.layout.dialog_streamformat);
                int width3 = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
                int height3 = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
                activity.streamFormatDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.streamFormatDialog.getWindow().setLayout(width3, height3);
                activity.streamFormatDialog.setCancelable(false);
                // A one-element array lets the radio listeners and the save listener share one
                // mutable value; a missing key gives "" and no button starts checked.
                final String[] selectedFormat = new String[]{PlayerSettings.getInstance(activity).prefs.getString("StreamFormat", "")};
                // Matches only the exact strings "native", ".ts" and ".m3u8"; any other stored
                // value leaves all three unchecked.
                if (selectedFormat[0].equals("native")) {
                    ((RadioButton) activity.streamFormatDialog.findViewById(R.id.rdbDefault)).setChecked(true);
                } else if (selectedFormat[0].equals(".ts")) {
                    ((RadioButton) activity.streamFormatDialog.findViewById(R.id.rdbts)).setChecked(true);
                } else if (selectedFormat[0].equals(".m3u8")) {
                    ((RadioButton) activity.streamFormatDialog.findViewById(R.id.rdbm3u8)).setChecked(true);
                }
                // Radio codes 0 to 2 write the matching format into the shared array; save uses
                // RadioSaveListener code 0 and cancel uses code 10.
                activity.streamFormatDialog.setOnKeyListener(new DialogKeyListener(activity, 5));
                ((RadioButton) activity.streamFormatDialog.findViewById(R.id.rdbDefault)).setOnCheckedChangeListener(new RadioCheckListener(selectedFormat, 0));
                ((RadioButton) activity.streamFormatDialog.findViewById(R.id.rdbts)).setOnCheckedChangeListener(new RadioCheckListener(selectedFormat, 1));
                ((RadioButton) activity.streamFormatDialog.findViewById(R.id.rdbm3u8)).setOnCheckedChangeListener(new RadioCheckListener(selectedFormat, 2));
                activity.streamFormatDialog.findViewById(R.id.btnSave).setOnClickListener(new RadioSaveListener(activity, selectedFormat, 0));
                activity.streamFormatDialog.findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(activity, 10));
                activity.streamFormatDialog.show();
                return;
            // Catchup format reuses the stream format layout and adjusts it: new title, default
            // choice hidden, different save path.
            case 5:
                activity.getClass();
                activity.catchupFormatDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                activity.catchupFormatDialog.setContentView(R.layout.dialog_streamformat);
                int width4 = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
                int height4 = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
                activity.catchupFormatDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.catchupFormatDialog.getWindow().setLayout(width4, height4);
                activity.catchupFormatDialog.setCancelable(false);

                // Retitles the layout's existing title view; the null check keeps this working if
                // that view is absent.
                TextView tvPasswordTitle = activity.catchupFormatDialog.findViewById(R.id.tv_parental_password);
                if (tvPasswordTitle != null) {
                    tvPasswordTitle.setText(activity.getString(R.string.catchup_stream_format_title));
                }

                RadioButton rdbDefault = activity.catchupFormatDialog.findViewById(R.id.rdbDefault);
                RadioButton rdbts = activity.catchupFormatDialog.findViewById(R.id.rdbts);
                RadioButton rdbm3u8 = activity.catchupFormatDialog.findViewById(R.id.rdbm3u8);

                // Hiding the default button limits the choices to .ts and .m3u8.
                if (rdbDefault != null) {
                    rdbDefault.setVisibility(View.GONE);
                }
                // Default ".ts"; anything other than ".m3u8" checks .ts, but the array keeps the
                // stored text until the user toggles a button.
                final String[] selectedFormat2 = new String[]{PlayerSettings.getInstance(activity).prefs.getString("CatchupFormat", ".ts")};

                if (".m3u8".equals(selectedFormat2[0])) {
                    if (rdbm3u8 != null) {
                        rdbm3u8.setChecked(true);
                    }
                } else {
                    if (rdbts != null) {
                        rdbts.setChecked(true);
                    }
                }
                // Focus starts on .ts; it can take focus in touch mode only when AppState.isTv is
                // true.
                if (rdbts != null) {
                    rdbts.setFocusableInTouchMode(AppState.isTv);
                    rdbts.requestFocus();
                }
                activity.catchupFormatDialog.setOnKeyListener(new DialogKeyListener(activity, 4));
                if (rdbts != null) {
                    rdbts.setOnCheckedChangeListener(new StreamFormatCheckListener(selectedFormat2, 0));
                }
                if (rdbm3u8 != null) {
                    rdbm3u8.setOnCheckedChangeListener(new StreamFormatCheckListener(selectedFormat2, 1));
                }
                // Save goes through ModeClickListener code 16 with the shared array; cancel goes
                // through SettingsDialogDismissListener code 2.
                activity.catchupFormatDialog.findViewById(R.id.btnSave).setOnClickListener(new ModeClickListener(16, activity, selectedFormat2));
                activity.catchupFormatDialog.findViewById(R.id.btnCancel).setOnClickListener(new SettingsDialogDismissListener(activity, 2));
                activity.catchupFormatDialog.show();
                return;
            // Multi-screen layout dialog; the preview image reflects the stored "screen" value.
            case 6:
                activity.getClass();
                activity.multiScreenDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                activity.multiScreenDialog.setContentView(R.layout.dialog_multisetting);
                int width5 = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
                int height5 = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
                activity.multiScreenDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.multiScreenDialog.getWindow().setLayout(width5, height5);
                activity.multiScreenDialog.setCancelable(false);
                activity.imageSetting = activity.multiScreenDialog.findViewById(R.id.screen_pic);
                String screen = PlayerSettings.getInstance(activity).prefs.getString("screen", "");

                // "screen1" to "screen5" pick their own images; "defalut", empty, null or any
                // other value shows the default image.
                if (screen != null) {
                    if (screen.equals("screen1")) {
                        activity.imageSetting.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_screen1));
                    } else if (screen.equals("screen2")) {
                        activity.imageSetting.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_screen2));
                    } else if (screen.equals("screen3")) {
                        activity.imageSetting.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_screen3));
                    } else if (screen.equals("screen4")) {
                        activity.imageSetting.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_screen4));
                    } else if (screen.equals("screen5")) {
                        activity.imageSetting.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_screen5));
                    } else if (screen.equals("defalut") || screen.isEmpty()) {
                        activity.imageSetting.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_default_));
                    } else {
                        activity.imageSetting.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_default_));
                    }
                } else {
                    activity.imageSetting.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_default_));
                }

                // Codes 24 to 26 route save, the multi-screen picker and cancel; key code 11
                // selects this dialog's key handling.
                activity.multiScreenDialog.setOnKeyListener(new DialogKeyListener(activity, 11));
                activity.multiScreenDialog.findViewById(R.id.btnSave).setOnClickListener(new ActivityClickListener(activity, 24));
                activity.multiScreenDialog.findViewById(R.id.btn_multi).setOnClickListener(new ActivityClickListener(activity, 25));
                activity.multiScreenDialog.findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(activity, 26));
                activity.multiScreenDialog.show();
                return;
            case 7:
                activity.getClass();
                activity.startActivity(new Intent(activity, EpgSourcesActivity.class));
                return;
            // EPG time shift dialog: stored mode and zone become pending values until saved.
            case 8:
                activity.getClass();
                activity.epgTimeShiftDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                activity.epgTimeShiftDialog.setContentView(R.layout.dialog_epgtimeshift);
                int width6 = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
                int height6 = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
                activity.epgTimeShiftDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.epgTimeShiftDialog.getWindow().setLayout(width6, height6);
                activity.epgTimeShiftDialog.setCancelable(false);
                // Mode defaults to "auto"; in auto mode the field shows "Auto", otherwise the
                // stored zone text, which is empty when never set.
                activity.pendingEpgTimezoneMode = PlayerSettings.getInstance(activity).prefs.getString("epgTimezoneMode", "auto");
                activity.pendingTimeZone = PlayerSettings.getInstance(activity).prefs.getString("setTimeShiftEPG", "");
                activity.epgTimeShiftSpinner = activity.epgTimeShiftDialog.findViewById(R.id.spinner1);
                TextView timezoneInfoText = activity.epgTimeShiftDialog.findViewById(R.id.tvTimezoneInfo);

                if ("auto".equals(activity.pendingEpgTimezoneMode)) {
                    activity.epgTimeShiftSpinner.setText("Auto");
                } else {
                    activity.epgTimeShiftSpinner.setText(activity.pendingTimeZone);
                }

                // Shows the zone stored under "timezone" (default "UTC") next to the device's
                // default zone ID; any exception hides this row instead of aborting the dialog.
                try {
                    SharedPreferences applicationPrefs = PreferencesHolder.getInstance(activity).prefs;
                    String apiTimezone = applicationPrefs.getString("timezone", "UTC");
                    String deviceTimezone = TimeZone.getDefault().getID();
                    timezoneInfoText.setText(activity.getString(R.string.settings_epg_timezone_info, apiTimezone, deviceTimezone));
                    timezoneInfoText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    timezoneInfoText.setVisibility(View.GONE);
                }

                // Codes 6, 7 and 8 route save, the zone picker and cancel; key code 2 selects this
                // dialog's handling.
                activity.epgTimeShiftDialog.setOnKeyListener(new DialogKeyListener(activity, 2));
                activity.epgTimeShiftDialog.findViewById(R.id.btnSave).setOnClickListener(new ActivityClickListener(activity, 6));
                activity.epgTimeShiftSpinner.setOnClickListener(new ActivityClickListener(activity, 7));
                activity.epgTimeShiftDialog.findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(activity, 8));
                activity.epgTimeShiftDialog.show();
                return;
            // EPG timeline dialog using the same one-element shared array pattern as the stream
            // format dialog.
            case 9:
                activity.getClass();
                activity.epgTimelineDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                activity.epgTimelineDialog.setContentView(R.layout.dialog_epgtimeline);
                int width7 = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
                int height7 = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
                activity.epgTimelineDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.epgTimelineDialog.getWindow().setLayout(width7, height7);
                activity.epgTimelineDialog.setCancelable(false);
                // A missing key gives "", and only "AllChannels" or "WithEPG" check a button.
                final String[] selectedTimeline = new String[]{PlayerSettings.getInstance(activity).prefs.getString("timeLineEPG", "")};
                if (selectedTimeline[0].equals("AllChannels")) {
                    ((RadioButton) activity.epgTimelineDialog.findViewById(R.id.rdballchannels)).setChecked(true);
                } else if (selectedTimeline[0].equals("WithEPG")) {
                    ((RadioButton) activity.epgTimelineDialog.findViewById(R.id.rdbwithepg)).setChecked(true);
                }
                // Radio codes 3 and 4 write their values into the shared array; save uses
                // RadioSaveListener code 1.
                activity.epgTimelineDialog.setOnKeyListener(new DialogKeyListener(activity, 7));
                ((RadioButton) activity.epgTimelineDialog.findViewById(R.id.rdbwithepg)).setOnCheckedChangeListener(new RadioCheckListener(selectedTimeline, 3));
                ((RadioButton) activity.epgTimelineDialog.findViewById(R.id.rdballchannels)).setOnCheckedChangeListener(new RadioCheckListener(selectedTimeline, 4));
                activity.epgTimelineDialog.findViewById(R.id.btnSave).setOnClickListener(new RadioSaveListener(activity, selectedTimeline, 1));
                activity.epgTimelineDialog.findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(activity, 11));
                activity.epgTimelineDialog.show();
                return;
            // Action 10 builds the general settings dialog, which then posts action 11.
            case 10:
                showGeneralSettingsDialog();
                return;
            // Precondition: spinnerTitle must already be set by action 10; running this before
            // that throws NullPointerException.
            case 11:
                activity.spinnerTitle.requestFocus();
                return;
            // TMDB dialog: cancelable, untitled, left at its layout size.
            case 12:
                activity.getClass();
                Dialog dialog42 = new Dialog(activity);
                dialog42.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog42.setCancelable(true);
                dialog42.setContentView(R.layout.dialog_tmdb_settings);
                dialog42.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                CheckBox cbTmdbEnable = dialog42.findViewById(R.id.cb_tmdb_enable);
                EditText etTmdbApiKey = dialog42.findViewById(R.id.et_tmdb_api_key);
                TextView tvCacheInfo = dialog42.findViewById(R.id.tv_tmdb_cache_info);
                Button btnSaveTmdb = dialog42.findViewById(R.id.btnSave);
                Button btnClearCache = dialog42.findViewById(R.id.btnClearCache);
                Button btnCancelTmdb = dialog42.findViewById(R.id.btnCancel);

                AppSettings tmdbSettings = AppSettings.getInstance(activity.getApplicationContext());
                cbTmdbEnable.setChecked(tmdbSettings.isTmdbEnabled());
                // A stored null key is shown as an empty field.
                String currentApiKey = tmdbSettings.prefs.getString("tmdb_user_key", "");
                etTmdbApiKey.setText(currentApiKey != null ? currentApiKey : "");

                // Shows the number of cached entries, 0 when the cache map is null.
                int cacheSize = 0;
                HashMap tmdbCache = TmdbManager.getInstance().cache;
                if (tmdbCache != null) {
                    cacheSize = tmdbCache.size();
                }
                tvCacheInfo.setText(activity.getString(R.string.settings_tmdb_cache_info, cacheSize));

                // Save receives the key field, checkbox, settings and dialog; Clear Cache uses
                // ModeClickListener code 15 with the info text so it can refresh the count.
                btnSaveTmdb.setOnClickListener(new TmdbSaveListener(activity, etTmdbApiKey, cbTmdbEnable, tmdbSettings, dialog42));
                btnClearCache.setOnClickListener(new ModeClickListener(15, activity, tvCacheInfo));
                btnCancelTmdb.setOnClickListener(new DialogCloseListener(dialog42, 8));

                dialog42.show();
                // On TV the checkbox takes focus after show() so remote navigation starts at the
                // top.
                if (AppState.isTv) {
                    cbTmdbEnable.requestFocus();
                }
                return;
            // OpenSubtitles dialog: enable flag, username, password, API key and language are all
            // loaded from AppSettings preferences.
            case 13:
                activity.getClass();
                Dialog dialog43 = new Dialog(activity);
                dialog43.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog43.setCancelable(true);
                dialog43.setContentView(R.layout.dialog_opensubtitles_settings);
                dialog43.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                CheckBox cbOsEnable = dialog43.findViewById(R.id.cb_os_enable);
                EditText etOsUsername = dialog43.findViewById(R.id.et_os_username);
                EditText etOsPassword = dialog43.findViewById(R.id.et_os_password);
                Spinner spinnerOsLang = dialog43.findViewById(R.id.sp_os_language);
                EditText etOsApiKey = dialog43.findViewById(R.id.et_os_api_key);
                Button btnSaveOs = dialog43.findViewById(R.id.btnSave);
                Button btnCancelOs = dialog43.findViewById(R.id.btnCancel);

                AppSettings osSettings = AppSettings.getInstance(activity.getApplicationContext());
                SharedPreferences prefs2osi = osSettings.prefs;
                // Enabled defaults to false; each text field shows "" when its stored value is
                // null.
                cbOsEnable.setChecked(prefs2osi.getBoolean("os_enabled", false));
                String osUserMu = prefs2osi.getString("os_username", "");
                etOsUsername.setText(osUserMu != null ? osUserMu : "");
                String osPassMu = prefs2osi.getString("os_password", "");
                etOsPassword.setText(osPassMu != null ? osPassMu : "");
                final String currentOsApiKey = prefs2osi.getString("os_user_key", "");
                etOsApiKey.setText(currentOsApiKey != null ? currentOsApiKey : "");

                // Language position is the first code equal to the stored one ignoring case; e.g.
                // codes ["en","de"] with "DE" stored gives 1, and no match or a null value gives
                // 0.
                final String[] osLangCodes = activity.getResources().getStringArray(R.array.os_language_codes);
                String selectedOsLang = osSettings.getOpenSubtitlesLanguage();
                int osLangIndex = 0;
                for (int i3b = 0; i3b < osLangCodes.length; i3b++) {
                    if (osLangCodes[i3b].equalsIgnoreCase(selectedOsLang)) {
                        osLangIndex = i3b;
                        break;
                    }
                }
                spinnerOsLang.setSelection(osLangIndex);

                // Save receives the code array with the spinner so a chosen position can be mapped
                // back to a code; the save button itself is passed as well.
                btnSaveOs.setOnClickListener(new OpenSubtitlesSaveListener(activity, etOsUsername, etOsPassword, etOsApiKey, cbOsEnable, spinnerOsLang, osLangCodes, osSettings, dialog43, btnSaveOs));
                btnCancelOs.setOnClickListener(new DialogCloseListener(dialog43, 13));

                dialog43.show();
                // On TV the enable checkbox takes focus once the dialog is shown.
                if (AppState.isTv) {
                    cbOsEnable.requestFocus();
                }
                return;
            case 14:
                activity.getClass();
                activity.startActivity(new Intent(activity, DownloadsActivity.class));
                return;
            // Password verification dialog; codes 14 and 23 route save and close, key code 6
            // handles back.
            case 15:
                activity.getClass();
                activity.passwordDialog = new Dialog(activity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                activity.passwordDialog.setContentView(R.layout.view_password_verification);
                int width8 = (int) (0.99d * activity.getResources().getDisplayMetrics().widthPixels);
                int height8 = (int) (0.99d * activity.getResources().getDisplayMetrics().heightPixels);
                activity.passwordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.passwordDialog.getWindow().setLayout(width8, height8);
                activity.passwordDialog.setCancelable(false);
                activity.passwordDialog.setOnKeyListener(new DialogKeyListener(activity, 6));
                activity.passwordDialog.findViewById(R.id.bt_save_password).setOnClickListener(new ActivityClickListener(activity, 14));
                activity.passwordDialog.findViewById(R.id.bt_close).setOnClickListener(new ActivityClickListener(activity, 23));
                activity.passwordDialog.show();
                return;
            // Gets the ServiceRegistry instance, then asks PermissionHelper for the permission
            // with request code 1.
            case 16:
                activity.getClass();
                ServiceRegistry.getInstance(activity).getClass();
                PermissionHelper.requestPermission(activity, 1);
                return;
            case 17:
                showAutomationDialog();
                return;
            // Every unmatched action, including negative codes, opens the speed-test activity.
            default:
                activity.getClass();
                activity.startActivity(new Intent(activity, SpeetTestActivity.class));
                return;
        }
    }
}
