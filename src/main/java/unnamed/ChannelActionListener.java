/*
 * Runs one choice from a channel's action dialog. The action number given at construction picks
 * the branch. Each branch first dismisses the dialog and then works on the channel of the clicked
 * row. Action 0 opens a feedback form, 1 removes the channel from the recently watched table and
 * list, 2 offers an EPG source assignment, 3 plays the channel in the built-in or an external
 * player, and any other value opens the recording form. State is read from ActionHolder (adapter,
 * item, position, view holder). New dialogs, the chosen channel and the selection are written into
 * fields of the host activity and the adapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;
import com.karumi.dexter.Dexter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

/**
 * One instance is made per dialog button, and all three fields are fixed at construction, so a
 * given listener always runs the same branch against the same row.
 */
public final class ChannelActionListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0, 1, 2 and 3 are handled explicitly, and every other value
     * falls to the recording branch.
     */
    public final int action;
    /**
     * Every branch casts holder.adapter to ChannelListAdapter, so a holder from another adapter
     * type fails with ClassCastException.
     */
    public final ActionHolder holder;
    /**
     * The action dialog behind this click; every branch dismisses it before doing its own work.
     */
    public final Dialog dialog;

    public ChannelActionListener(
        ActionHolder holder,
        Dialog dialog,
        int action
    ) {
        this.action = action;

        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
        case 0: {
            dialog.dismiss();
            // The feedback dialog is kept in host.feedbackDialog rather than a local, so it stays
            // reachable from the host after this method returns.
            ChannelLiveActivity host = ((ChannelListAdapter) holder.adapter).feedbackActivity;
            // Branches 0 and 1 take the stream id from holder.item. The others read the static
            // LIVE_STREAMS_LIST at holder.position, so that list must still line up with the
            // clicked row.
            int streamId = ((LiveStreamGetterSetter) holder.item).getStream_id();
            host.feedbackDialog = new Dialog(host, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            host.feedbackDialog.setContentView(R.layout.dialog_feedback);
            // Sized to 99% of the screen; on a 1920x1080 display that is 1900x1069, because the
            // int casts truncate 1900.8 and 1069.2.
            int width = (int) (host.getResources().getDisplayMetrics().widthPixels * 0.99);
            int height = (int) (host.getResources().getDisplayMetrics().heightPixels * 0.99);
            // A transparent window background lets the layout's own drawing show in place of the
            // default dialog frame.
            host.feedbackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            host.feedbackDialog.getWindow().setLayout(width, height);
            host.feedbackDialog.setOnKeyListener(new ActivityKeyListener(host, 0));
            // On TV the reason field is made focusable and given focus, so D-pad input starts
            // there; touch devices keep the default focus.
            if (AppState.isTv) {
                host.feedbackDialog.findViewById(R.id.txtReason).setFocusableInTouchMode(true);
                host.feedbackDialog.findViewById(R.id.txtReason).requestFocus();
            }
            host.feedbackDialog.findViewById(R.id.txtReason).setOnClickListener(new ActivityClickListener(host, 10));
            // The submit listener receives the stream id captured above as a plain value, so it
            // does not depend on holder once this branch ends.
            host.feedbackDialog.findViewById(R.id.btnSubmit).setOnClickListener(new StreamActionClickListener(streamId, 1, host));
            host.feedbackDialog.findViewById(R.id.bt_close).setOnClickListener(new ActivityClickListener(host, 11));
            host.feedbackDialog.show();
            break;
        }
        case 1: {
            dialog.dismiss();
            ChannelListAdapter adapter = (ChannelListAdapter) holder.adapter;
            // A fresh DatabaseHelper is opened for this one statement and closed right after, so
            // the adapter holds no database connection.
            DatabaseHelper databaseHelper = new DatabaseHelper(adapter.context);
            int streamId = ((LiveStreamGetterSetter) holder.item).getStream_id();
            // Deletes the live_recent_watch rows whose stream_id matches, with the statement built
            // by StringHelper.concat from the id and the SQL text.
            databaseHelper.getReadableDatabase()
                .execSQL(String.format(StringHelper.concat(streamId, "DELETE  FROM live_recent_watch Where stream_id=")));
            databaseHelper.close();
            Context ctx = adapter.context;
            Toast.makeText(ctx, ctx.getString(R.string.msg_removed_from_recent_watch), Toast.LENGTH_SHORT).show();
            ChannelLiveActivity liveActivity = adapter.liveActivity;
            // The chosen row's channel leaves recentWatchList, wherever it stands there.
            liveActivity.recentWatchList.removeIf(s -> ((LiveStreamGetterSetter) s).getStream_id() == streamId);
            // Both adapters are refreshed, so views backed by the recently watched list and by
            // this channel list redraw.
            liveActivity.recentWatchAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            break;
        }
        case 2: {
            dialog.dismiss();
            ChannelListAdapter adapter = (ChannelListAdapter) holder.adapter;
            int streamId = ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getStream_id();
            String channelName = ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getName();
            Context ctx = adapter.context;
            java.util.ArrayList<EpgSource> sources = EpgSourceManager.getInstance(ctx).getSources();
            // With no EPG sources configured there is nothing to choose from, so a toast is shown
            // and the branch ends without opening the chooser.
            if (sources.isEmpty()) {
                Toast.makeText(ctx, ctx.getString(R.string.epg_assign_no_sources), Toast.LENGTH_SHORT).show();
                break;
            }
            // names keeps the order of sources, so an index picked in the dialog maps back to the
            // same entry in sources.
            String[] names = new String[sources.size()];
            for (int i = 0; i < sources.size(); i++) {
                names[i] = sources.get(i).getName();
            }
            // Pre-select current assignment if one exists
            android.content.SharedPreferences assignPrefs = ctx.getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE);
            // The assignment is keyed per stream as epg_<id>_source; an absent key gives the empty
            // string.
            String currentSourceName = assignPrefs.getString("epg_" + streamId + "_source", "");
            // Stays -1 when no name matches, which setSingleChoiceItems takes as no checked item.
            // For names [A, B] and a saved B it becomes 1, and if two sources share a name the
            // first one wins.
            int selectedIndex = -1;
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(currentSourceName)) {
                    selectedIndex = i;
                    break;
                }
            }
            // Picking an item goes to the EpgChoiceListener built with the source list, Remove
            // goes to a second one built with the preferences and mode 2, and Cancel only closes
            // the dialog.
            new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.epg_assign_select_source, channelName))
                .setSingleChoiceItems(names, selectedIndex, new EpgChoiceListener(adapter, streamId, channelName, sources))
                .setNegativeButton(ctx.getString(R.string.action_cancel), null)
                .setNeutralButton(ctx.getString(R.string.Remove), new EpgChoiceListener(adapter, assignPrefs, streamId, 2))
                .show();
            break;
        }
        case 3: {
            dialog.dismiss();

            String playerName = PlayerSettings.getInstance(((ChannelListAdapter) holder.adapter).context).prefs.getString("liveValue", "");

            if (playerName != null || !PlayerSettings.getInstance(((ChannelListAdapter) holder.adapter).context).prefs.getString("liveValue", "").equals("")) {

                // The saved live player name picks the route: exactly "Build-In Player", ignoring
                // case, plays inside the app, and any other value goes to ExternalPlayerLauncher.
                if (PlayerSettings.getInstance(((ChannelListAdapter) holder.adapter).context).prefs.getString("liveValue", "").equalsIgnoreCase("Build-In Player")) {
                    ChannelListAdapter adapter = (ChannelListAdapter) holder.adapter;
                    ChannelViewHolder self = (ChannelViewHolder) holder.viewHolder;
                    // The tapped row's channel id is stored in the static lastChannelId before
                    // playback starts.
                    ChannelListAdapter.lastChannelId = self.channelId;

                    // A visible selection indicator gives true as the last playStream argument.
                    // Otherwise it is false and the row becomes the new selection below.
                    if (self.selectedIndicator.getVisibility() == View.VISIBLE) {
                        adapter.playerActivity.playStream((LiveStreamGetterSetter) holder.item, holder.position, ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getStream_id(), ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getName(), true);
                    } else {
                        adapter.playerActivity.playStream((LiveStreamGetterSetter) holder.item, holder.position, ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getStream_id(), ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getName(), false);

                        // Tapping the row that already is selectedPosition first resets it to -1
                        // and refreshes, then sets it again and refreshes, so the adapter rebinds
                        // twice.
                        if (adapter.selectedPosition == holder.position) {
                            adapter.selectedPosition = -1;
                            adapter.notifyDataSetChanged();
                        }
                        adapter.selectedPosition = holder.position;
                        adapter.notifyDataSetChanged();
                    }

                } else {

                    ChannelListAdapter adapter = (ChannelListAdapter) holder.adapter;
                    ChannelViewHolder self = (ChannelViewHolder) holder.viewHolder;

                    // The launcher gets the context, the adapter's launch tag and the player name,
                    // with null, -1 and 0L for the remaining arguments; its boolean result decides
                    // the fallback below.
                    boolean launched = ExternalPlayerLauncher.launch(
                        adapter.context, adapter.launchTag,
                        PlayerSettings.getInstance(adapter.context).prefs.getString("liveValue", ""),
                        null, -1, 0L);

                    // When no external player starts, a toast announces the fallback and the
                    // built-in player plays the channel, with the indicator state as the last
                    // argument.
                    if (!launched) {
                        Toast.makeText(adapter.context, adapter.context.getString(R.string.player_external_unavailable_fallback), Toast.LENGTH_SHORT).show();
                        adapter.playerActivity.playStream((LiveStreamGetterSetter) holder.item, holder.position, ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getStream_id(), ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getName(), self.selectedIndicator.getVisibility() == View.VISIBLE);
                    }

                }
            }
            break;
        }
        default: {
            dialog.dismiss();
            // The recording form uses the adapter's recordingActivity, and the chosen channel's id
            // and name are stored on it before the dialog is built.
            ChannelLiveActivity host = ((ChannelListAdapter) holder.adapter).recordingActivity;
            int streamId = ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getStream_id();
            String channelName = ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(holder.position)).getName();
            host.recordingStreamId = streamId;
            // A null name is stored as the empty string, so later readers of recordingChannelName
            // get a non-null value.
            host.recordingChannelName = channelName != null ? channelName : "";
            Dialog recordingDialog = new Dialog(host, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            recordingDialog.setContentView(R.layout.recording_popup);
            int width = (int) (host.getResources().getDisplayMetrics().widthPixels * 0.95);
            int height = (int) (host.getResources().getDisplayMetrics().heightPixels * 0.95);
            recordingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            recordingDialog.getWindow().setLayout(width, height);
            // Off TV the dialog ignores back presses and outside taps, so it must be closed from
            // its own buttons; on TV it can be cancelled.
            recordingDialog.setCancelable(false);
            if (AppState.isTv) {
                recordingDialog.setCancelable(true);
            }
            EditText fileNameInput = (EditText) recordingDialog.findViewById(R.id.et_file_name);
            EditText durationInput = (EditText) recordingDialog.findViewById(R.id.et_duration);
            // The path field is kept on host rather than as a local, so it outlives this method
            // and code on host can reach it.
            host.browsePathInput = (EditText) recordingDialog.findViewById(R.id.et_browse);
            Button browseButton = (Button) recordingDialog.findViewById(R.id.bt_browse);
            Button startButton = (Button) recordingDialog.findViewById(R.id.bt_start_recording);
            Button closeButton = (Button) recordingDialog.findViewById(R.id.bt_close);
            // Turn the channel name into a safe file name of at most 50 characters
            String rawName = host.recordingChannelName;
            String safeName;
            if (rawName == null) {
                safeName = "";
            } else {
                // Example: " CNN: News HD!" trims to "CNN: News HD!". Replacing each run of
                // disallowed characters with "_" gives "CNN_ News HD_". There are no repeated
                // underscores or spaces to collapse, and the final trim leaves it as "CNN_ News
                // HD_".
                safeName = rawName.trim().replaceAll("[^A-Za-z0-9 ._-]+", "_").replaceAll("_+", "_").replaceAll(" +", " ")
                    .trim();
                // The 50-character cut can leave a trailing space, which the second trim drops.
                if (safeName.length() > 50) {
                    safeName = safeName.substring(0, 50).trim();
                }
            }
            // An empty result falls back to "Channel " plus the stream id. The hour and minute in
            // US locale follow, so the example above at 21:05 becomes "CNN_ News HD_ - 21-05.ts".
            fileNameInput.setText((safeName.isEmpty() ? "Channel " + host.recordingStreamId : safeName) + " - "
                + new SimpleDateFormat("HH-mm", Locale.US).format(new Date()) + ".ts");
            // Dexter checks both storage permissions each time the form opens, and
            // ActivityPermissionListener on host receives the result.
            Dexter.withContext(host)
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE").withListener(new ActivityPermissionListener(host, 0)).check();
            // A new directory chooser is stored on host before the browse button gets its
            // listener; newDirectoryName sets the name given to a new folder.
            host.directoryChooser = DirectoryChooserFragment.newInstance(
                DirectoryChooserConfig.builder().newDirectoryName("DialogSample").build());
            // The path field starts from the saved path preference, which is empty when none is
            // saved.
            host.browsePathInput.setText(PlayerSettings.getInstance(host).prefs.getString("path", ""));
            recordingDialog.show();
            // The button listeners are attached after show(); the start listener gets both inputs
            // and the dialog itself.
            browseButton.setOnClickListener(new ActivityClickListener(host, 19));
            startButton.setOnClickListener(new ActivityInputClickListener(host, durationInput, fileNameInput, recordingDialog, 1));
            closeButton.setOnClickListener(new ActivityDialogClickListener(1, host, recordingDialog));
            break;
        }
    }
            
    }

}
