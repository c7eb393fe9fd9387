/*
 * Dispatches the full-screen player's buttons and settings rows by the type fixed at construction,
 * leaving the actual work to PlayerActivity. The list rows (speed, repeat, buffer, audio,
 * subtitles) build a label array and a selected index. They pass both to showSubMenu along with a
 * callback that receives the pick, so the label order here must match the order that callback
 * indexes by. Type 0 also listens to the audio-sync seek bar, which it inflates once and reuses.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.ArrayList;

/** The full-screen player's buttons and settings-menu rows; type 0 also drives the audio-sync bar. */
public final class ButtonClickListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * These are the offered playback speeds; the labels and the MultiDispatchCallback share this
     * array, so a row index maps straight back to a speed.
     */
    private static final float[] SPEEDS = {0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    /**
     * These are the offered VOD buffer lengths in milliseconds; 0 is shown as auto and every other
     * value as whole seconds.
     */
    private static final int[] BUFFERS_MS = {0, 2000, 5000, 10000, 30000};

    public final PlayerActivity activity;
    public final int type;

    public ButtonClickListener(PlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity a = this.activity;
        // Types 5 and 6 and any unknown type fall to default and do nothing.
        switch (this.type) {
            case 0:
                showAudioSync();
                break;
            case 1:
                a.enterPipMode();
                break;
            case 2: {
                // Fit → fill → zoom (with the saved scale) → fit.
                int mode = a.sourceHolder.resizeMode;
                // Any mode other than fit or fill goes back to fit; this covers zoom and also the
                // other AspectRatioFrameLayout modes.
                int next = mode == AspectRatioFrameLayout.RESIZE_MODE_FIT ? AspectRatioFrameLayout.RESIZE_MODE_FILL
                        : mode == AspectRatioFrameLayout.RESIZE_MODE_FILL ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        : AspectRatioFrameLayout.RESIZE_MODE_FIT;
                a.sourceHolder.resizeMode = next;
                a.playerView.setResizeMode(next);
                // Only zoom applies the saved scale; fit and fill reset the scale to 1.
                a.playerView.setScale(next == AspectRatioFrameLayout.RESIZE_MODE_ZOOM ? a.sourceHolder.scale : 1.0f);
                break;
            }
            case 3:
                // The decoder list lives in the settings popup.
                if (a.settingsPopup == null || !a.settingsPopup.isShowing()) {
                    a.showSettingsPopup(view);
                }
                a.showDecoderDialog();
                break;
            case 4:
                a.dispatchPlayPause();
                break;
            case 7:
                a.seekByStep(1);
                break;
            case 8:
                a.seekByStep(-1);
                break;
            case 9: {
                String[] labels = new String[SPEEDS.length];
                int selected = -1;
                float current = PlayerActivity.player != null ? PlayerActivity.player.getPlaybackParameters().speed : PlayerActivity.playbackSpeed;
                for (int i = 0; i < SPEEDS.length; i++) {
                    labels[i] = SPEEDS[i] == 1.0f ? a.getString(R.string.player_settings_normal)
                            : a.getString(R.string.player_speed_suffix, String.valueOf(SPEEDS[i]));
                    // The comparison is an exact float match, so a current speed not in SPEEDS,
                    // such as 1.1, leaves selected at -1.
                    if (SPEEDS[i] == current) selected = i;
                }
                a.showSubMenu(a.getString(R.string.player_menu_speed), labels, selected, new MultiDispatchCallback(0, a, SPEEDS));
                break;
            }
            case 10:
                showAudioTracks();
                break;
            case 11:
                showTextTracks();
                break;
            case 12: {
                String[] labels = {a.getString(R.string.player_settings_off), a.getString(R.string.player_repeat_one),
                        a.abLoopState == 1 ? a.getString(R.string.player_ab_loop_a_set) : a.getString(R.string.player_ab_loop)};
                // An A-B loop in progress (state above 0) marks the third row before the repeat
                // mode is checked. For example, state 1 with repeat-one set still selects row 2.
                int selected = a.abLoopState > 0 ? 2
                        : PlayerActivity.player != null && PlayerActivity.player.getRepeatMode() == Player.REPEAT_MODE_ONE ? 1 : 0;
                a.showSubMenu(a.getString(R.string.player_menu_repeat), labels, selected, new MediaCallbacks(a, 6, null));
                break;
            }
            case 13:
                a.showDecoderDialog();
                break;
            case 14: {
                // The saved value is read with default 0, so an unset preference marks the auto
                // row; a saved value not in BUFFERS_MS leaves selected at -1.
                int current = PlayerSettings.getInstance(a).prefs.getInt("vodBufferMs", 0);
                String[] labels = new String[BUFFERS_MS.length];
                int selected = -1;
                for (int i = 0; i < BUFFERS_MS.length; i++) {
                    // Example: 5000 gives 5000 / 1000 = 5 and the label "5s".
                    labels[i] = BUFFERS_MS[i] == 0 ? a.getString(R.string.player_settings_auto) : (BUFFERS_MS[i] / 1000) + "s";
                    if (BUFFERS_MS[i] == current) selected = i;
                }
                a.showSubMenu(a.getString(R.string.player_menu_buffer), labels, selected, new MediaCallbacks(a, 7, BUFFERS_MS));
                break;
            }
            case 15:
                a.updateSettingsMenu();
                a.repositionSettingsPopup();
                break;
            default:
                break;
        }
    }

    /** Audio groups of every audio renderer: "auto" first, then {group, ffmpeg} per row. */
    private void showAudioTracks() {
        PlayerActivity a = this.activity;
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<int[]> rows = new ArrayList<>();
        labels.add(a.getString(R.string.player_settings_auto));
        // Row 0 is auto, stored as {-1, 0}. Every other row is {group index, 1 if the renderer's
        // name contains ffmpeg, else 0}, kept index-aligned with labels for MediaCallbacks type 4.
        rows.add(new int[]{-1, 0});
        int selected = 0;
        MappingTrackSelector.MappedTrackInfo info = a.trackSelector != null ? a.trackSelector.getCurrentMappedTrackInfo() : null;
        for (int r = 0; info != null && r < info.getRendererCount(); r++) {
            if (info.getRendererType(r) != C.TRACK_TYPE_AUDIO) continue;
            boolean ffmpeg = info.getRendererName(r).toLowerCase().contains("ffmpeg");
            int override = a.getAudioOverrideIndex(ffmpeg);
            TrackGroupArray groups = info.getTrackGroups(r);
            for (int g = 0; g < groups.length; g++) {
                Format format = groups.get(g).getFormat(0);
                // selected takes labels.size() before the add, which is the row this group is
                // about to get. Example: auto plus two groups with override 1 gives selected 2.
                if (override == g) selected = labels.size();
                labels.add(a.getTrackLabel(format, g));
                rows.add(new int[]{g, ffmpeg ? 1 : 0});
            }
        }
        a.showSubMenu(a.getString(R.string.player_menu_audio), labels.toArray(new String[0]), selected, new MediaCallbacks(a, 4, rows));
    }

    /** Off, auto, then the groups of the first text renderer. */
    private void showTextTracks() {
        PlayerActivity a = this.activity;
        ArrayList<String> labels = new ArrayList<>();
        labels.add(a.getString(R.string.player_settings_off));
        labels.add(a.getString(R.string.player_settings_auto));
        MappingTrackSelector.MappedTrackInfo info = a.trackSelector != null ? a.trackSelector.getCurrentMappedTrackInfo() : null;
        for (int r = 0; info != null && r < info.getRendererCount(); r++) {
            if (info.getRendererType(r) != C.TRACK_TYPE_TEXT) continue;
            TrackGroupArray groups = info.getTrackGroups(r);
            for (int g = 0; g < groups.length; g++) {
                labels.add(a.getTrackLabel(groups.get(g).getFormat(0), g));
            }
            // Only the first text renderer is listed; the break after its groups skips any later
            // one.
            break;
        }
        int override = a.getTextOverrideIndex();
        // Rows 0 and 1 are off and auto, so group g sits at row g + 2. Example: override 0 selects
        // row 2, and noTrackValue selects off.
        int selected = override == a.noTrackValue ? 0 : override + 2;
        a.showSubMenu(a.getString(R.string.player_menu_subtitles), labels.toArray(new String[0]), selected, new MediaCallbacks(a, 5, null));
    }

    /** The audio-sync bar (0..200, 100 = no delay) over the video; it hides itself after 7 s. */
    private void showAudioSync() {
        PlayerActivity a = this.activity;
        // The overlay is inflated and wired only on first use; later calls just reset and show it.
        if (a.audioSyncView == null) {
            FrameLayout frame = a.playerView.getOverlayFrameLayout();
            // With an overlay frame, the bar is pinned to the top of the video at full width;
            // otherwise it goes into the coordinator layout with its inflated layout params.
            ViewGroup parent = frame != null ? frame : a.coordinatorLayout;
            a.audioSyncView = LayoutInflater.from(a).inflate(R.layout.player_audio_sync, parent, false);
            if (frame != null) {
                frame.addView(a.audioSyncView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            } else {
                parent.addView(a.audioSyncView);
            }
            SeekBar bar = a.audioSyncView.findViewById(R.id.audio_sync_seekbar);
            bar.setMax(200);
            bar.setOnSeekBarChangeListener(this);
        }
        SeekBar bar = a.audioSyncView.findViewById(R.id.audio_sync_seekbar);
        // Each bar step is 50 ms, with 100 as zero delay. Example: audioSyncMs 500 gives 500 / 50
        // + 100 = 110, and -5000 gives 0, the bar's low end.
        bar.setProgress((int) (a.audioSyncMs / 50L) + 100);
        a.setAudioSyncText((TextView) a.audioSyncView.findViewById(R.id.audio_sync_value), a.audioSyncMs);
        a.audioSyncView.setVisibility(View.VISIBLE);
        a.isSettingsOpen = true;
        PlayerActivity.audioSyncClosed = false;
        // A timeout of -1 keeps the controller from hiding while the bar is up; the hide is
        // scheduled last, after the view and flags are set.
        a.playerView.setControllerShowTimeoutMs(-1);
        a.playerView.showController();
        a.scheduleAudioSyncHide();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags act, so the setProgress call in showAudioSync does not feed back.
            // The bar value becomes a target delay, and only its difference from the current delay
            // is passed. Example: progress 120 targets 1000 ms, so with audioSyncMs 500 the
            // adjustment is +500.
            this.activity.adjustAudioSync((progress - 100) * 50L - this.activity.audioSyncMs);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
