/*
 * Dispatches the live screen's clicks, long presses, menu keys and dialog picks through one class.
 * Each listener holds a code, a target and a payload, and each method casts target and payload to
 * the types its code expects, so a listener built with the wrong pair fails with a
 * ClassCastException. Codes a method does not handle do nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;

/**
 * Clicks of the live screen, chosen by code: 0 a category row shows its channels, 1 a long press
 * on a panel category offers a refresh, 2 a channel row plays, 3 a sort option is picked
 * (SelectionCallback), 4 the refresh is confirmed (ConfirmCallback), 5 a channel row's options (long
 * press, or the remote's menu key), 6 the EPG reload button.
 */
public final class LiveScreenListener implements View.OnClickListener, View.OnLongClickListener, View.OnKeyListener, DialogInterface.OnClickListener {
    public final int code;
    /**
     * The adapter, activity or callback that the code acts on.
     */
    public final Object target;
    /**
     * The row's ChannelViewHolder for row codes; null for the dialog codes.
     */
    public final Object payload;

    public LiveScreenListener(int code, Object target, Object payload) {
        this.code = code;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0: {
                CategoryRowAdapter adapter = (CategoryRowAdapter) target;
                // The row holder's channelId field carries the category id to show.
                adapter.activity.showCategory(((ChannelViewHolder) payload).channelId);
                break;
            }
            case 2: {
                ChannelListAdapter adapter = (ChannelListAdapter) target;
                ChannelViewHolder holder = (ChannelViewHolder) payload;
                int position = holder.getAdapterPosition();
                // A second tap before the list is laid out again has no position.
                if (position == RecyclerView.NO_POSITION) {
                    break;
                }
                // The position indexes the shared static LIVE_STREAMS_LIST.
                LiveStreamGetterSetter stream = (LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(position);
                // As the options' "play": the marked row goes full screen, another row plays here
                // and becomes the marked one.
                boolean selected = holder.selectedIndicator.getVisibility() == View.VISIBLE;
                // The marked state is read before selectedPosition changes, so the first tap on an
                // unmarked row plays it in place.
                adapter.playerActivity.playStream(stream, position, stream.getStream_id(), stream.getName(), selected);
                if (!selected) {
                    adapter.selectedPosition = position;
                    // Every row is redrawn so the marker can move from the old row to this one.
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 6: {
                // The selected channel's assigned EPG source is downloaded again (BackgroundTask 4).
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                // Assignments are stored per channel, under a key built from the last channel id.
                String source = activity.getSharedPreferences("EPG_ASSIGNMENTS", android.content.Context.MODE_PRIVATE)
                        .getString("epg_" + ChannelListAdapter.lastChannelId + "_source", "");
                EpgSourceManager manager = EpgSourceManager.getInstance(activity);
                for (com.cymemex.player.GetterSetter.EpgSource s : manager.getSources()) {
                    // The first source whose name matches, ignoring case, is downloaded again; if
                    // none matches, nothing is downloaded.
                    if (s.getName().equalsIgnoreCase(source)) {
                        PlayerSettings settings = PlayerSettings.getInstance(activity);
                        // The settings instance is pointed at this activity before the background
                        // task is queued.
                        settings.owner = activity;
                        TaskRunner.execute(new BackgroundTask(settings, manager, 4, s));
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Code 5 is a channel row; every other code is handled as a category row.
        if (code == 5) {
            ChannelListAdapter channels = (ChannelListAdapter) target;
            ChannelViewHolder row = (ChannelViewHolder) payload;
            int position = row.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                // With no position, returning false leaves the press unhandled.
                return false;
            }
            LiveStreamGetterSetter stream = (LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(position);
            // An external player chosen for live TV is handed the channel's live URL.
            channels.launchTag = channels.liveActivity.liveUrl(stream.getStream_id());
            // launchTag is set before the options appear.
            channels.showOptions(stream, position, row);
            return true;
        }
        CategoryRowAdapter adapter = (CategoryRowAdapter) target;
        ChannelViewHolder holder = (ChannelViewHolder) payload;
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        LiveCategoryGetterSetter category = (LiveCategoryGetterSetter) adapter.categories.get(position);
        // Recent is not a panel category: there is nothing to reload.
        if (category.getCategory_id() == ChannelLiveActivity.RECENT_ID) {
            return false;
        }
        // The category, its position and its row are bundled for MultiDispatchCallback kind 11,
        // which receives the confirmation.
        ConfirmCallback refresh = new MultiDispatchCallback(11, new ActionHolder(adapter, category, position, holder), category);
        // The dialog has one item. Picking it sends which = 0 through a code 4 listener to
        // onCategoryConfirmed.
        new AlertDialog.Builder(adapter.activity).setTitle(category.getCategory_name())
                .setItems(new String[]{adapter.activity.getString(R.string.live_refresh_category)}, new LiveScreenListener(4, refresh, null))
                .show();
        return true;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the menu key's down event counts, so one press opens the options once. onLongClick
        // runs only in that case, and its result tells whether the key was used.
        return keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && onLongClick(view);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Code 3 goes to the SelectionCallback; any other code, 4 included, is treated as a
        // confirmation.
        if (code == 3) {
            ((SelectionCallback) target).onPlaybackSpeedSelected(which);
        } else {
            ((ConfirmCallback) target).onCategoryConfirmed(which);
        }
    }
}
