/*
 * Routes a click to one branch chosen by actionCode. Each branch casts target and payload to the
 * types that branch expects. The branches remove an external player row and reload its screen,
 * stop the record service, and pass feedback, channel and menu choices to callbacks. Others build
 * movie download URLs and run or park a BackgroundTask depending on storage permission, save
 * player and theme choices in Settings, confirm or play recordings, and disconnect the VPN. All
 * three fields are fixed at construction. The MenuHolder constructor builds its own payload
 * instead of taking one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.HeadersFragment;
import androidx.leanback.app.HeadersSupportFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.AddedExternalPlayerActivity;
import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.MovieDetailActivity;
import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.Fragments.LatestMoviesFragment;
import com.cymemex.player.GetterSetter.FeedbackReason;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.RecordingService.RecordService;
import com.cymemex.player.vpnFiles.VpnConnectionActivity;

/**
 * Click listener whose action is chosen by {@code actionCode}; the meaning of
 * {@code target} and {@code payload} depends on that action.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int    actionCode;
    /**
     * The object the chosen branch acts on, such as an activity, fragment, adapter or holder;
     * onClick casts it to the type that branch needs.
     */
    public final Object target;
    /**
     * Per-branch data: a package name, Dialog, feedback reason, stream, item holder, int array,
     * listener or menu item, depending on actionCode.
     */
    public final Object payload;

    /**
     * Nothing is checked here. Any code outside 0–13 and 15 falls to the default branch, which needs a
     * Dialog payload and a VpnConnectionActivity target.
     */
    public ActionClickListener(int code, Object target, Object payload) {
        this.actionCode = code;
        this.target     = target;
        this.payload    = payload;
    }

    @Override
    public final void onClick(View v) {
        // Casts are not checked in advance, so a target or payload of the wrong type for the code
        // only fails here, with a ClassCastException when the view is clicked.
        switch (actionCode) {

            case 0: { // AddedExternalPlayerActivity
                AddedExternalPlayerActivity a = (AddedExternalPlayerActivity) target;
                DatabaseHelper dbh = new DatabaseHelper(a);
                SQLiteDatabase db  = dbh.getWritableDatabase();
                // Deletes every row whose pkgName equals payload, bound as an argument rather than
                // pasted into the SQL; no matching row leaves the table as it was without error.
                db.execSQL("DELETE FROM ExternalPlayer WHERE pkgName=?", new Object[]{(String) payload});
                db.close();
                Toast.makeText(a, a.getString(R.string.removed_external_player), Toast.LENGTH_SHORT).show();
                // Starting a new instance of the same activity and finishing this one reloads the
                // list without the removed player.
                a.startActivity(new Intent(a, AddedExternalPlayerActivity.class));
                a.finish();
                break;
            }

            case 1: { // ChannelLiveActivity — stop recording service
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                // Stops RecordService before closing the dialog held in payload; stopService on a
                // service that is not running just returns false.
                activity.stopService(new Intent(activity, RecordService.class));
                ((Dialog) payload).dismiss();
                break;
            }

            // The holder's listener must implement FeedbackCallback; it receives the
            // FeedbackReason from payload.
            case 2: { // FeedbackHolder
                ((FeedbackCallback) ((FeedbackHolder) target).listener).onFeedbackSelected((FeedbackReason) payload);
                break;
            }

            case 3: { // HeadersHolder V1 (HeadersFragment)
                // The cast still runs, so target must be a HeadersHolder whose headers is a
                // HeadersFragment or the click throws, even though nothing else happens.
                HeadersFragment hf = (HeadersFragment) ((HeadersHolder) target).headers;
                // The copied leanback code read package-private fields of HeadersFragment and
                // BrowseFragment (header-click listener, headers shown, main fragment) and is left
                // out, so this case does nothing.
                break;
            }

            case 4: { // HeadersHolder V4 (HeadersSupportFragment)
                // Same rule as case 3: headers must be a HeadersSupportFragment for the cast to
                // pass.
                HeadersSupportFragment hf4 = (HeadersSupportFragment) ((HeadersHolder) target).headers;
                // As in case 3, the rest read package-private leanback fields and is left out.
                break;
            }

            case 5: { // LatestMoviesFragment
                LatestMoviesFragment f = (LatestMoviesFragment) target;
                // The progress dialog closes first, before the URL is built and the task is run or
                // parked.
                f.progressDialog.dismiss();
                // URL layout is base/movie/user/password/streamId + suffix + "." + extension; with
                // base B, user u, password p, id 42, empty suffix and extension mkv it gives
                // B/movie/u/p/42.mkv. selectedIndex must be a valid index into streams, which is
                // read three times.
                String url = f.baseUrl + "/movie/" + f.username + "/" + f.password + "/"
                        + ((MovieStreamsGetterSetter) f.streams.get(f.selectedIndex)).getStream_id()
                        + f.suffix + "." + ((MovieStreamsGetterSetter) f.streams.get(f.selectedIndex)).getContainer_extension();
                MovieStreamsGetterSetter stream = (MovieStreamsGetterSetter) f.streams.get(f.selectedIndex);
                // The task gets this listener, the payload string, the built URL, the selected
                // stream and the constant 12; case 6 passes 16 in the same position.
                BackgroundTask task = new BackgroundTask(this, (String) payload, url, stream, 12);
                // When permission is still needed, the task is only stored in pendingTask and
                // request code 7301 is sent; nothing in this branch runs it afterwards.
                if (StorageUtils.needsPermission(f.requireContext())) {
                    f.pendingTask = task;
                    f.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 7301);
                } else {
                    task.run();
                }
                break;
            }

            case 6: { // MovieDetailActivity
                MovieDetailActivity a = (MovieDetailActivity) target;
                // The dialog is dismissed before the stream check, so it closes even when no
                // stream is selected.
                a.dialog.dismiss();
                MovieStreamsGetterSetter selectedStream = a.getSelectedStream();
                // No selected stream means a server-down toast and no task.
                if (selectedStream == null) {
                    Toast.makeText(a, a.getString(R.string.server_down_error), Toast.LENGTH_SHORT).show();
                } else {
                    String ext = selectedStream.getContainer_extension();
                    // A null or blank extension falls back to mp4; otherwise surrounding spaces
                    // are trimmed, so " mkv " becomes mkv.
                    if (ext == null || ext.trim().isEmpty()) ext = "mp4";
                    else ext = ext.trim();
                    // Unlike case 5, this URL also ends with AppState.getStreamSuffix(a).
                    String streamUrl = a.baseUrl + "/movie/" + a.username + "/" + a.password + "/"
                            + selectedStream.getStream_id() + a.suffix + "." + ext + AppState.getStreamSuffix(a);
                    BackgroundTask task = new BackgroundTask(this, (String) payload, streamUrl,
                            selectedStream, 16);
                    // As in case 5 the task waits in pendingTask, but the request goes through
                    // PermissionHelper rather than the fragment's own requestPermissions with a
                    // fixed code.
                    if (StorageUtils.needsPermission(a)) {
                        a.pendingTask = task;
                        PermissionHelper.request(a, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                    } else {
                        task.run();
                    }
                }
                break;
            }

            case 7: { // PlayerListAdapter
                PlayerListAdapter adapter = (PlayerListAdapter) target;
                // The adapter's activity must be a SettingActivity, since its spinners,
                // pendingPlayerType and dialog are used below.
                SettingActivity act = (SettingActivity) adapter.activity;
                ActivityConfigurator spe = new ActivityConfigurator(act.getApplicationContext());
                String builtIn = act.getString(R.string.player_exo_builtin);
                String vlc     = act.getString(R.string.player_vlc_builtin);
                String testName = (String) payload;
                // Name stored for both built-in engines; an external player stores its own display
                // name instead.
                String clsName = "Build-In Player";
                // 1 = built-in ExoPlayer, 2 = built-in VLC, 0 = external player
                int engine;
                // The chosen name is compared with the localized labels, so only an exact match
                // with one of them counts as built-in.
                if (testName.equals(builtIn)) {
                    engine = 1;
                } else if (testName.equals(vlc)) {
                    engine = 2;
                } else {
                    clsName = testName;
                    engine = 0;
                }
                // Live and EPG share configure slot 1, VOD and recordings share slot 2, series uses
                // 3 and catchup (case 5) uses 4. Any other index saves nothing, but the toast and dismiss
                // below still run.
                switch (act.pendingPlayerType) {
                    case 0: PlayerSettings.getInstance(act).setLivePlayer(clsName);
                        // For an external player configure is not called, so this branch writes
                        // nothing to that engine slot.
                        if (engine != 0) spe.configure(1, engine);
                        act.spinnerLive.setText(testName); break;
                    case 1: PlayerSettings.getInstance(act).setVodPlayer(clsName);
                        if (engine != 0) spe.configure(2, engine);
                        act.spinnerVOD.setText(testName); break;
                    case 2: PlayerSettings.getInstance(act).setSeriesPlayer(clsName);
                        if (engine != 0) spe.configure(3, engine);
                        act.spinnerSeries.setText(testName); break;
                    case 3: PlayerSettings.getInstance(act).setRecordPlayer(clsName);
                        if (engine != 0) spe.configure(2, engine);
                        act.spinnerRecordings.setText(testName); break;
                    case 4: PlayerSettings.getInstance(act).setEpgPlayer(clsName);
                        if (engine != 0) spe.configure(1, engine);
                        act.spinnerEPG.setText(testName); break;
                    // Catch-up has no setter call here; it writes catchupValue through the
                    // settings object's editor. An empty external name skips putString but still
                    // applies and updates the spinner.
                    case 5:
                        PlayerSettings s = PlayerSettings.getInstance(act);
                        s.editor = s.prefs.edit();
                        if (!clsName.equalsIgnoreCase("")) {
                            s.editor.putString("catchupValue", clsName);
                        }
                        s.editor.apply();
                        if (engine != 0) spe.configure(4, engine);
                        act.spinnerCatchup.setText(testName); break;
                }
                Toast.makeText(act, act.getString(R.string.settings_saved_player_successfully), Toast.LENGTH_SHORT).show();
                act.playerSelectDialog.dismiss();
                break;
            }

            case 8: { // ChannelHolder
                // The holder's listener is a CallbackHolder: its target gets the stream id and its
                // payload is the dialog closed afterwards.
                ChannelHolder ch = (ChannelHolder) target;
                CallbackHolder cb = (CallbackHolder) ch.listener;
                LiveStreamGetterSetter stream = (LiveStreamGetterSetter) payload;
                int sid = stream.getStream_id();
                stream.getName();
                ((ChannelCallback) cb.target).onSelected(sid);
                ((Dialog) cb.payload).dismiss();
                break;
            }

            case 9: { // RecordingListAdapter — delete recording confirm
                ItemHolder holder = (ItemHolder) payload;
                // The position is read at click time; NO_POSITION means the row is no longer bound
                // to a position, and the click is ignored.
                int position = holder.getAdapterPosition();
                RecordingListAdapter adapter = (RecordingListAdapter) target;
                if (position != RecyclerView.NO_POSITION) {
                    Dialog dialog = new Dialog(adapter.context, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    dialog.setContentView(R.layout.playera_add_alert_box);
                    // The dialog is sized to 95% of the screen; on 1920x1080 pixels that is
                    // 1824x1026, with the int cast dropping any fraction.
                    int wp = (int)(adapter.context.getResources().getDisplayMetrics().widthPixels * 0.95);
                    int hp = (int)(adapter.context.getResources().getDisplayMetrics().heightPixels * 0.95);
                    // A null window leaves the dialog's default background and size.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().setLayout(wp, hp);
                    }
                    dialog.setCancelable(true);
                    TextView title = dialog.findViewById(R.id.tv_description);
                    Button no  = dialog.findViewById(R.id.btn_no);
                    Button yes = dialog.findViewById(R.id.btn_yes);
                    if (title != null) title.setText(R.string.recording_delete_confirm);
                    // Yes deletes through ConfirmClickListener with the captured position and code
                    // 4; No closes through DialogCancelListener with code 15. A view missing from
                    // the layout just skips its binding.
                    if (yes != null) yes.setOnClickListener(new ConfirmClickListener(
                            adapter, dialog, position, 4));
                    if (no != null) no.setOnClickListener(new DialogCancelListener(dialog, 15));
                    dialog.show();
                    // Focus starts on No, so pressing select right after the dialog opens does not
                    // delete.
                    if (no != null) no.requestFocus();
                }
                break;
            }

            case 15: { // RecordingListAdapter — play the row's recording
                ItemHolder holder = (ItemHolder) payload;
                int position = holder.getAdapterPosition();
                RecordingListAdapter adapter = (RecordingListAdapter) target;
                // adapter.context must be a FragmentActivity for the cast, and position indexes
                // adapter.files.
                if (position != RecyclerView.NO_POSITION) {
                    // The player chosen for recordings in Settings, else the built-in one.
                    AppUtils2.openWithExternalPlayer((androidx.fragment.app.FragmentActivity) adapter.context,
                            adapter.files.get(position).getAbsolutePath(), "recordingValue");
                }
                break;
            }

            case 10: { // SettingActivity — theme change
                SettingActivity activity = (SettingActivity) target;
                // The URL is the tag on the dialog's btnChange view; a missing tag makes toString
                // throw.
                String url = activity.themeDialog.findViewById(R.id.btnChange).getTag().toString();
                // payload[0] chooses the key in LPTV_PREF: 1 stores the URL as lightImage, any
                // other value as darkImage.
                int mode = ((int[]) payload)[0];
                if (mode == 1) {
                    activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit().putString("lightImage", url).apply();
                    // Both branches load the same URL with the noposter placeholder into a null
                    // target; they differ only in the key written.
                    ImageLoadRequest request = ImageLoader.with(activity).load(url);
                    request.loadingPlaceholder = R.drawable.noposter;
                    request.into(null);
                } else {
                    activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit().putString("darkImage", url).apply();
                    ImageLoadRequest request = ImageLoader.with(activity).load(url);
                    request.loadingPlaceholder = R.drawable.noposter;
                    request.into(null);
                }
                activity.themeDialog.dismiss();
                break;
            }

            case 11: { // SettingActivity — reset all
                SettingActivity activity = (SettingActivity) target;
                // Live, VOD, series, EPG, recording and catch-up players go back to the built-in name used in case 7.
                String clsName = "Build-In Player";
                PlayerSettings.getInstance(activity).setLivePlayer(clsName);
                PlayerSettings.getInstance(activity).setVodPlayer(clsName);
                PlayerSettings.getInstance(activity).setSeriesPlayer(clsName);
                PlayerSettings.getInstance(activity).setEpgPlayer(clsName);
                PlayerSettings.getInstance(activity).setRecordPlayer(clsName);
                PlayerSettings.getInstance(activity).setCatchupPlayer(clsName);
                // Removes the keys for slots 1 to 4, the same slot numbers case 7 passes to
                // configure, from player_engine_prefs.
                activity.getApplicationContext().getSharedPreferences("player_engine_prefs", Context.MODE_PRIVATE).edit()
                        .remove(ActivityConfigurator.prefKey(1)).remove(ActivityConfigurator.prefKey(2))
                        .remove(ActivityConfigurator.prefKey(3)).remove(ActivityConfigurator.prefKey(4))
                        .apply();
                // Both the confirmation dialog in payload and the player selection dialog are
                // closed after the toast.
                Toast.makeText(activity, activity.getString(R.string.settings_reset_successfully), Toast.LENGTH_SHORT).show();
                ((Dialog) payload).dismiss();
                activity.playerSelectionDialog.dismiss();
                break;
            }

            case 12: { // UiHelper — forward to wrapped listener, then switch the helper's mode
                ((View.OnClickListener) payload).onClick(v);
                ((UiHelper) target).setMode(1);
                break;
            }

            case 13: { // MenuHolder — send the prepared menu item to the window callback
                MenuHolder mh = (MenuHolder) target;
                Window.Callback callback = mh.callback;
                // Nothing is sent while there is no callback or the holder is disabled; otherwise
                // the prepared item goes out with feature id 0, the options panel.
                if (callback != null && mh.enabled) {
                    callback.onMenuItemSelected(0, (MenuItemInfo) payload);
                }
                break;
            }

            default: { // VpnConnectionActivity
                ((Dialog) payload).dismiss();
                ((VpnConnectionActivity) target).disconnect();
                break;
            }
        }
    }

    /** Creates the listener for a MenuHolder with a menu item built from the holder's title. */
    public ActionClickListener(MenuHolder holder) {
        // Code 13 sends clicks to the menu branch; the item is built once here, so every click
        // passes the same object.
        this.actionCode = 13;
        this.target     = holder;
        // Context and title are read now, so assigning a new title to the holder later does not
        // reach this item.
        Context ctx = holder.itemView.getContext();
        CharSequence title = holder.title;
        MenuItemInfo item = new MenuItemInfo();
        item.itemLimit = 4096;
        item.maxItems  = 4096;
        item.emptyHint = null;
        item.defaultText = null;
        item.readonly    = false;
        item.focusable   = false;
        item.gravity     = 16;
        item.context     = ctx;
        item.title       = title;
        this.payload = item;
    }
}
