/*
 * Dispatches a View click to one of twenty branches chosen by an integer mode fixed at
 * construction, so one listener class serves many screens. The constructor stores the mode with
 * two untyped objects, and onClick casts them to the types that mode expects: usually a host
 * activity, adapter or view as the target, and a clicked item, message, view, class or option
 * array as the payload. Branches navigate to another activity, show an alert, save preferences,
 * clear a cache, toggle views or start background work. Any mode outside 0 to 18 falls to the
 * import branch, which expects a WireGuardActivity and an EditText.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cymemex.player.Activities.AllUsersListActivity;
import com.cymemex.player.Activities.CatchUpActivity;
import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.EpgCategoryActivity;
import com.cymemex.player.Activities.SeasonActivity;
import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.GetterSetter.EpgChannelItem;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.GetterSetter.EpisodeGetterSetter;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.GetterSetter.RecentUser;
import com.cymemex.player.GetterSetter.StreamDetailsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.vpnFiles.IKEv2ConnectionActivity;
import com.cymemex.player.vpnFiles.WireGuardActivity;

import java.util.HashMap;

public final class ModeClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick and never changes after construction, so a given listener
     * always performs the same action.
     */
    public final int mode;
    /**
     * Target and payload are cast in onClick to whatever the mode needs; a pairing that does not
     * match throws ClassCastException when the click happens, not when the listener is built.
     */
    public final Object target;
    public final Object payload;

    public ModeClickListener(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                CatchUpActivity activity = (CatchUpActivity) target;
                Class<?> activityClass = (Class<?>) payload;

                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the destination on the
                // back stack and drops the activities above it, rather than stacking a new one;
                // finishing this activity afterwards removes it as well.
                Intent intent = new Intent(activity, activityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 1: {
                CatchUpActivity activity = (CatchUpActivity) target;
                activity.onItemSelected((String) payload);
                break;
            }
            case 2: {
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                activity.onImageButtonClicked((ImageButton) payload);
                break;
            }
            case 3: {
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                String message = (String) payload;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                // The OK button is handled by a ModeDialogClickListener with mode 1; mode 12
                // builds the same alert but passes mode 2.
                builder.setPositiveButton(android.R.string.ok, new ModeDialogClickListener(1));
                builder.create().show();
                break;
            }
            case 4: {
                Dialog dialog = (Dialog) target;
                PendingAction action = (PendingAction) payload;

                // The dialog closes first and the pending action runs after; if the action throws,
                // the dialog is already dismissed.
                dialog.dismiss();
                action.run();
                break;
            }
            case 5: {
                PageAdapter holder = (PageAdapter) target;
                PageItemHolder data = (PageItemHolder) payload;

                // The selected page is identified by the id of the held item view; the adapter's
                // host must be a Fragment implementing PageSelectionListener, or the cast throws.
                int pageId = data.view.getId();

                PageSelectionListener fragment =
                        (PageSelectionListener) (Fragment) holder.host;

                fragment.onPageSelected(pageId);
                break;
            }
            case 6: {
                EpgCategoryActivity activity = (EpgCategoryActivity) target;
                String categoryName = (String) payload;

                activity.onCategorySelected(categoryName);
                break;
            }
            case 7: {
                EpgCategoryActivity activity = (EpgCategoryActivity) target;
                Class<?> targetActivity = (Class<?>) payload;

                // Same navigation as mode 0, started from the EPG category screen instead of the
                // catch-up screen.
                Intent intent = new Intent(activity, targetActivity);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 8: {
                EpgChannelPickerAdapter builder = (EpgChannelPickerAdapter) target;

                EpgAssignment assignmentController = builder.pendingAssignment;
                // With no assignment pending the click does nothing: no preference write, toast,
                // dismiss or background task.
                if (assignmentController == null) {
                    return;
                }

                EpgChannelItem selectedItem = (EpgChannelItem) payload;
                ChannelListAdapter adapter = assignmentController.adapter;

                SharedPreferences.Editor editor =
                        assignmentController.preferences.edit();

                // The stream id comes from the shared static live stream list at the stored index,
                // so that list must still hold the row when the click arrives.
                int secondary = ((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(assignmentController.index)).getStream_id();
                EpgSource source = assignmentController.source;
                // Keys are built from the stream id of the row at the index, e.g. stream 42 writes
                // epg_42_source and epg_42_channel. Both puts share one editor, so the single apply
                // commits them together.
                editor.putString("epg_" + secondary + "_source", source.getName());
                editor.putString("epg_" + secondary + "_channel", selectedItem.getChannelId()).apply();

                Context context = adapter.context;
                // The chosen item's display text fills the single format argument of the success
                // message.
                Object[] selectedChannelId = new Object[]{selectedItem.getDisplayText()};
                Toast.makeText(context, context.getString(R.string.epg_assign_success, selectedChannelId), Toast.LENGTH_SHORT).show();

                // The dialog closes before the background task is queued with the same adapter,
                // stream id, source and item.
                assignmentController.dialog.dismiss();
                TaskRunner.execute(new BackgroundTask(adapter, secondary, source, selectedItem));
                break;
            }
            case 9: {
                IKEv2ConnectionActivity activity = (IKEv2ConnectionActivity) target;
                Dialog dialog = (Dialog) payload;

                dialog.dismiss();
                activity.onDialogConfirmed();
                break;
            }
            case 10: {
                ScrollView scroller = (ScrollView) target;
                View targetView = (View) payload;

                // A RetryPlayTask with mode 19 is queued to run on the scroller's UI thread after
                // this click returns, while the payload view is hidden at once.
                scroller.post(new RetryPlayTask(19, scroller));
                targetView.setVisibility(View.GONE);
                break;
            }
            case 11: {
                PlayerActivity activity = (PlayerActivity) target;
                ImageButton button = (ImageButton) payload;
                // The settings button opens the player's settings popup under it.
                activity.showSettingsPopup(button);
                break;
            }
            case 12: {
                PlayerActivity activity = (PlayerActivity) target;
                String message = (String) payload;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new ModeDialogClickListener(2));
                builder.create().show();
                break;
            }
            case 13: {
                RecentUserAdapter holder = (RecentUserAdapter) target;

                AllUsersListActivity activity = (AllUsersListActivity) holder.host;
                // Without a host activity the click is ignored.
                if (activity == null) {
                    return;
                }

                RecentUser user = (RecentUser) payload;
                String username = user.getUsername();
                // Stored credentials are used only when both username and password are non-empty;
                // then the loading view is shown and login gets true with the password. Otherwise
                // login gets false and a null password, and the loading view is left as it was.
                // Example: a saved user with a username but an empty password takes the second
                // call.
                if (!TextUtils.isEmpty(username)) {
                    String password = user.getPassword();
                    if (!TextUtils.isEmpty(password)) {
                        activity.loadingView.setVisibility(View.VISIBLE);
                        activity.loginWithUser(user.getProfileName(), username, true, password);
                        break;
                    }
                }
                activity.loginWithUser(user.getProfileName(), username, false, null);
                break;
            }
            case 14: {
                SeasonActivity activity = (SeasonActivity) target;
                EpisodeGetterSetter episode = (EpisodeGetterSetter) payload;
                activity.openEpisode(episode, true);
                break;
            }
            case 15: {
                SettingActivity activity = (SettingActivity) target;
                TextView cacheView = (TextView) payload;

                // 清除TMDB缓存
                TmdbManager tmdb = TmdbManager.getInstance();
                // The in-memory map may be null; when present it is cleared while holding its own
                // monitor, so other code locking the same map never sees it half cleared.
                HashMap cache = tmdb.cache;
                if (cache != null) {
                    synchronized (cache) { cache.clear(); }
                }
                Context cacheContext = tmdb.context;
                if (cacheContext != null) {
                    // The persisted copy under key tmdb_cache is replaced by an empty map so the
                    // stored cache matches the cleared one; with no context only the memory copy
                    // is cleared.
                    CacheStore.writeObject(cacheContext, "tmdb_cache", new HashMap<>());
                }

                // 更新显示
                cacheView.setText(activity.getString(R.string.settings_tmdb_cache_info, 0));
                Toast.makeText(activity,
                        activity.getString(R.string.settings_tmdb_cache_cleared),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case 16: {
                SettingActivity activity = (SettingActivity) target;

                // 获取选中的选项
                PlayerSettings settings = PlayerSettings.getInstance(activity);
                String[] optionArray = (String[]) payload;
                // Only the first option is read; an empty array throws
                // ArrayIndexOutOfBoundsException before anything is saved.
                String selectedFormat = optionArray[0];

                // A fresh editor is stored on the settings object before use, replacing any
                // earlier one.
                settings.editor = settings.prefs.edit();

                // 保存设置
                if (!selectedFormat.equalsIgnoreCase("")) {
                    settings.editor.putString("CatchupFormat", selectedFormat);
                }
                // Apply runs even when nothing was put, so an empty selection still shows the
                // success toast and closes the dialog while the stored format stays unchanged.
                settings.editor.apply();

                // 显示成功消息
                Toast.makeText(activity, activity.getString(R.string.settings_saved_successfully),
                        Toast.LENGTH_SHORT).show();

                // 关闭对话框
                activity.catchupFormatDialog.dismiss();
                break;
            }
            case 17: {
                TextView view = (TextView) target;
                TextView targetView = (TextView) payload;

                // Any state other than VISIBLE, INVISIBLE as well as GONE, counts as collapsed and
                // is switched to VISIBLE; the payload label gets a down triangle when hiding and
                // an up triangle when showing.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    // 更新标题显示为折叠状态
                    targetView.setText("\u25BC");
                } else {
                    view.setVisibility(View.VISIBLE);
                    // 更新标题显示为展开状态
                    targetView.setText("\u25B2");
                }
                break;
            }
            case 18: {
                StreamListAdapter holder = (StreamListAdapter) target;
                StreamDetailsGetterSetter data = (StreamDetailsGetterSetter) payload;

                // The adapter's listener field is cast to StreamClickListener, which receives the
                // clicked stream details.
                StreamClickListener listener = (StreamClickListener) holder.listener;
                listener.onStreamClicked(data);
                break;
            }
            default: {
                // Every mode not matched above, negatives included, lands here.
                WireGuardActivity activity = (WireGuardActivity) target;

                EditText urlInput = (EditText) payload;

                // A hidden URL field means the file route was chosen, so the click only asks for a
                // file.
                if (urlInput.getVisibility() == View.VISIBLE) {
                    // 读取URL
                    String url = urlInput.getText().toString();
                    // An empty URL keeps the dialog open with a prompt; whitespace-only text is
                    // not empty and goes on to import.
                    if (url.isEmpty()) {
                        Toast.makeText(activity, activity.getString(R.string.wg_please_enter_url), Toast.LENGTH_SHORT).show();
                    } else {
                        // 关闭对话框
                        activity.importDialog.dismiss();

                        // 显示进度
                        activity.progressView.setVisibility(View.VISIBLE);

                        // The URL is handed to a ModeTask with mode 10 on a new thread, off the UI
                        // thread; the dialog is already closed and the progress view shown before
                        // it starts.
                        ModeTask thread = new ModeTask(10, activity, url);

                        new Thread(thread).start();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.wg_please_select_file), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
