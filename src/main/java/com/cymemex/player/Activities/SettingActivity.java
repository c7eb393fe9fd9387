/*
 * Builds the settings screen and holds the shared state its dialogs use. onCreate binds every view
 * id in ENTRIES to a SettingsEntryListener carrying the code at the same index of ACTIONS. Those
 * listeners and the dialogs read and write the public dialog, view and pending fields directly, so
 * that state lives as long as the activity. The remaining methods are helpers for those dialogs:
 * label lookups for stored values, the player row text, the update button and the rows of the
 * version history list.
 */
package com.cymemex.player.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import unnamed.ActionClickListener;
import unnamed.AppSettings;
import unnamed.ImageLoader;
import unnamed.SettingsEntryListener;
import unnamed.TmdbManager;
import unnamed.ViewBackgroundLoader;

/** Settings screen; its dialogs are built by SettingsDialogRunner. */
public class SettingActivity extends BaseActivity {
    public Dialog catchupFormatDialog;
    // State of the dialogs SettingsDialogRunner builds; the pending values are saved by their listeners.
    public static final int INITIAL_VALUE = 0;
    public Dialog generalSettingsDialog, automationDialog, playerSelectionDialog, streamFormatDialog, epgTimeShiftDialog, epgTimelineDialog, multiScreenDialog, passwordDialog;
    public android.widget.TextView spinnerTitle, spinnerLive, spinnerRecordings, spinnerVOD, spinnerSeries, spinnerEPG, spinnerCatchup, epgTimeShiftSpinner;
    public android.widget.ImageView imageSetting;
    public String pendingLoadingStyle, pendingClockFormat, pendingLanguage, pendingEpgTimezoneMode, pendingTimeZone;
    public String pendingDeviceType, pendingPrimaryDecoder, pendingSecondaryDecoder;
    public boolean pendingDebugOverlay;
    public int pendingPlayerType;
    // Player chooser opened from a player row, and the theme image picker (its btnChange tag holds the URL).
    public Dialog playerSelectDialog, themeDialog;
    public java.util.ArrayList<com.cymemex.player.GetterSetter.AppInfo> installedPlayers;
    public java.util.ArrayList<String> installedPlayerNames;
    public int pendingScreen = -1;
    // The screen's entries and what each runs: a SettingsDialogRunner action (11 is internal, -1
    // falls to its default, the speed test), or the light/dark theme wallpaper.
    static final int[] ENTRIES = {R.id.setVersionHistory, R.id.setPlayerSelection, R.id.setPlayerSettings,
            R.id.setExternalPlayers, R.id.setStreamFormat, R.id.setCatchupFormat, R.id.setMultiScreen, R.id.setEpgSources,
            R.id.setEpgTimezone, R.id.setEpgTimeline, R.id.setGeneral, R.id.setTmdb, R.id.setOpenSubtitles, R.id.setDownloads,
            R.id.setParentalPassword, R.id.setStoragePermission, R.id.setAutomation, R.id.setSpeedTest, R.id.setThemeLight, R.id.setThemeDark};
    /**
     * Parallel to ENTRIES: ENTRIES[i] runs ACTIONS[i], so both arrays must keep the same length
     * and order. Because 11 is left out, setTmdb at index 11 carries 12, and every later coded
     * entry is one ahead of its index; a shorter ACTIONS makes onCreate throw
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] ACTIONS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, -1,
            SettingsEntryListener.THEME_LIGHT, SettingsEntryListener.THEME_DARK};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewBackgroundLoader.loadBackground(findViewById(R.id.main_layout));
        // Loads the saved TMDB cache that the TMDB dialog counts and clears; only the first call has effect.
        TmdbManager.getInstance().init(this);
        for (int i = 0; i < ENTRIES.length; i++) {
            findViewById(ENTRIES[i]).setOnClickListener(new SettingsEntryListener(this, ACTIONS[i]));
        }
    }

    /**
     * Offers the app config's wallpaper for the light (mode 1) or dark theme; btnChange's tag hands
     * its URL to ActionClickListener 10, which stores it.
     */
    public final void showThemeDialog(int mode) {
        themeDialog = new Dialog(this);
        themeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        themeDialog.setContentView(R.layout.dialog_theme);
        // Both modes preview and tag the same configured URL; mode reaches ActionClickListener
        // only through the int array. The tag keeps the stored value identical to the one
        // previewed.
        String url = AppSettings.getInstance(getApplicationContext()).getBackgroundImageUrl();
        ImageLoader.with(this).load(url).into(themeDialog.findViewById(R.id.iv_theme_preview));
        View change = themeDialog.findViewById(R.id.btnChange);
        change.setTag(url);
        change.setOnClickListener(new ActionClickListener(10, this, new int[]{mode}));
        themeDialog.show();
    }

    public CharSequence decoderLabel(String decoder) {
        // Matching is exact and case-sensitive: only "hardware" and "software" get their own
        // labels, and anything else, including null or "Hardware", shows the auto label.
        if ("hardware".equals(decoder)) return getString(com.cymemex.player.R.string.player_decoder_hardware_only);
        if ("software".equals(decoder)) return getString(com.cymemex.player.R.string.player_decoder_software_preferred);
        return getString(com.cymemex.player.R.string.player_settings_auto);
    }

    public CharSequence deviceTypeLabel(String type) {
        // Same rule as decoderLabel: only an exact "tv" or "mobile" matches, and null or any other
        // value shows the auto label.
        if ("tv".equals(type)) return getString(com.cymemex.player.R.string.device_type_tv);
        if ("mobile".equals(type)) return getString(com.cymemex.player.R.string.device_type_mobile);
        return getString(com.cymemex.player.R.string.device_type_auto);
    }

    /** Shows the player chosen for prefKey: an external app's name, or which built-in engine serves the slot. */
    public void setPlayerText(android.widget.TextView view, String prefKey, int slot) {
        if (view == null) return;
        // A missing, empty or "Build-In Player" value (in any case) means the built-in player, so
        // the row then names the engine instead of the stored text.
        String name = unnamed.PlayerSettings.getInstance(this).prefs.getString(prefKey, "Build-In Player");
        if (name == null || name.isEmpty() || name.equalsIgnoreCase("Build-In Player")) {
            // The engine is read per slot through ActivityConfigurator.prefKey, with a default of
            // 1. Only 2 selects the VLC label, so 1, 3 or any other value shows the Exo label.
            int engine = getSharedPreferences("player_engine_prefs", MODE_PRIVATE).getInt(unnamed.ActivityConfigurator.prefKey(slot), 1);
            view.setText(engine == 2 ? com.cymemex.player.R.string.player_vlc_builtin : com.cymemex.player.R.string.player_exo_builtin);
        } else {
            view.setText(name);
        }
    }

    /**
     * Offers btnUpdateNow when the newest Android entry of version_history differs from the
     * installed version; the button opens the app's store page. True when offered.
     */
    public boolean showUpdateButton(Dialog dialog, String currentVersion) {
        android.view.View button = dialog.findViewById(com.cymemex.player.R.id.btnUpdateNow);
        if (button == null) return false;
        String latest = "";
        try {
            org.json.JSONArray versions = new org.json.JSONArray(unnamed.AppSettings.getInstance(getApplicationContext()).prefs.getString("version_history", "[]"));
            // The loop stops at the first entry that yields a version, so "newest" means the first
            // Android entry in array order. Entries with no platform count as Android, and an
            // Android entry with an empty version is passed over. Example:
            // [{"platform":"ios","version":"3"},{"version":""},{"version":"2.4"}] gives latest
            // "2.4".
            for (int i = 0; i < versions.length() && latest.isEmpty(); i++) {
                org.json.JSONObject entry = versions.getJSONObject(i);
                if (entry.optString("platform", "android").equalsIgnoreCase("android")) latest = entry.optString("version", "");
            }
        } catch (org.json.JSONException ignored) {
            // No readable history: nothing to offer.
        }
        // The comparison is an exact string match: latest "2.4" against currentVersion "2.3" shows
        // the button, and an empty latest never offers it.
        boolean offer = !latest.isEmpty() && !latest.equals(currentVersion);
        button.setVisibility(offer ? android.view.View.VISIBLE : android.view.View.GONE);
        if (offer) {
            button.setOnClickListener(v -> startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + getPackageName()))));
        }
        return offer;
    }

    /** Adds one version entry: a header (tap to fold) and its what's-new text. */
    public void addCollapsibleItem(android.widget.LinearLayout parent, String version, String date, String whatsNew,
                                   boolean isCurrent, boolean isLatest, boolean expanded) {
        android.widget.LinearLayout header = new android.widget.LinearLayout(this);
        // Focusable so the header can be reached and clicked with key navigation, not only by
        // touch.
        header.setFocusable(true);
        android.widget.TextView title = new android.widget.TextView(this);
        StringBuilder text = new StringBuilder(version);
        // Parts are joined with two spaces and an empty date is left out. Example: version "2.4",
        // date "" and isCurrent true give "2.4", two spaces, then the current-version label.
        if (!date.isEmpty()) text.append("  ").append(date);
        if (isCurrent) text.append("  ").append(getString(com.cymemex.player.R.string.settings_version_current));
        if (isLatest) text.append("  ").append(getString(com.cymemex.player.R.string.settings_version_latest));
        title.setText(text);
        android.widget.TextView arrow = new android.widget.TextView(this);
        // An up triangle marks an open entry and a down triangle a folded one; the body's
        // visibility below starts in the matching state.
        arrow.setText(expanded ? "\u25B2" : "\u25BC");
        // Zero width with weight 1 lets the title take all the spare width, which pushes the arrow
        // to the right end.
        header.addView(title, new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(arrow);
        android.widget.TextView body = new android.widget.TextView(this);
        body.setText(whatsNew);
        body.setVisibility(expanded ? android.view.View.VISIBLE : android.view.View.GONE);
        header.setOnClickListener(new unnamed.ModeClickListener(17, body, arrow));
        // The header is added before the body, so each entry's text sits directly below its header
        // in parent.
        parent.addView(header);
        parent.addView(body);
    }
}
