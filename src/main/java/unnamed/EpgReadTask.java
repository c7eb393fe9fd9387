/*
 * Each instance is one step of an EPG read, chosen by code. The background codes parse an XMLTV
 * file in EpgSourceManager's epg folder through XmltvReader, or filter the cached live streams.
 * They then post the result to mainHandler as a new task. Codes 4 and 5 are the posted steps that
 * deliver results to the picker or the guide screen. target and payload are untyped and cast per
 * code, so the caller must pair them the way each case expects. Code 6 posts nothing itself and
 * calls the activity directly.
 */
package unnamed;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.EpgCategoryActivity;
import com.cymemex.player.Activities.EpgSourcesActivity;
import com.cymemex.player.GetterSetter.EpgChannelItem;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.GetterSetter.LiveEpg;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;

import java.util.ArrayList;

/**
 * EPG reads off the main thread and their hand-back; {@code code} picks the branch. Codes 0-3 and 6
 * run on TaskRunner and post their result to the main thread; 4 and 5 are those posted steps.
 */
public final class EpgReadTask implements Runnable {

    public final int code;
    public final Object target;
    public final Object payload;

    public EpgReadTask(int code, Object target, Object payload) {
        this.code = code;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0: { // a source's channels for the EPG sources screen (BackgroundTask 11)
                EpgSourcesActivity activity = (EpgSourcesActivity) target;
                EpgSource source = (EpgSource) payload;
                // Parsing happens here, and only the finished list is posted to the main thread.
                ArrayList<EpgChannelItem> channels = XmltvReader.readChannels(activity.epgStore.getEpgFile(source.getKey()));
                EpgSourceManager.mainHandler.post(new BackgroundTask(activity, channels, 11, source));
                break;
            }
            case 1: { // the channel picker's rows
                EpgChannelPickerAdapter picker = (EpgChannelPickerAdapter) target;
                EpgSource source = picker.pendingAssignment.source;
                EpgSourceManager manager = EpgSourceManager.getInstance(picker.pendingAssignment.adapter.context);
                // Reads the file and posts the result in one step. Because getInstance returns the
                // existing singleton, the adapter's context matters only on first creation.
                EpgSourceManager.mainHandler.post(new EpgReadTask(4, picker, XmltvReader.readChannels(manager.getEpgFile(source.getKey()))));
                break;
            }
            case 2: { // the guide's programmes of one channel: {source name, channel id}
                EpgCategoryActivity activity = (EpgCategoryActivity) target;
                String[] channel = (String[]) payload;
                // The file key depends on the source name only.
                String key = new EpgSource(channel[0], "").getKey();
                // channel[1] limits the result to one guide channel's programmes.
                ArrayList<LiveEpg> programmes = XmltvReader.readProgrammes(EpgSourceManager.getInstance(activity).getEpgFile(key), channel[1]);
                EpgSourceManager.mainHandler.post(new EpgReadTask(5, activity, programmes));
                break;
            }
            case 3: { // the guide's channels of one live category (BackgroundTask 8)
                EpgCategoryActivity activity = (EpgCategoryActivity) target;
                String categoryName = (String) payload;
                // The id stays -1 when no category name matches, and then only streams with
                // category id -1 are kept. With duplicate names, the last match wins.
                int categoryId = -1;
                for (Object c : AppState.streamData.getLiveCategoryGetterSetters(activity)) {
                    // Names are compared exactly, case included.
                    if (((LiveCategoryGetterSetter) c).getCategory_name().equals(categoryName)) {
                        categoryId = ((LiveCategoryGetterSetter) c).getCategory_id();
                    }
                }
                ArrayList<LiveStreamGetterSetter> channels = new ArrayList<>();
                for (Object s : AppState.streamData.getLiveStreamGetterSetters()) {
                    if (((LiveStreamGetterSetter) s).getCategory_id() == categoryId) {
                        channels.add((LiveStreamGetterSetter) s);
                    }
                }
                // Posts the category name together with the filtered channels so BackgroundTask 8
                // receives both.
                EpgSourceManager.mainHandler.post(new BackgroundTask(activity, categoryName, 8, channels));
                break;
            }
            case 6: { // the live screen's programmes from a channel's assigned source: {source name, guide channel id, stream id}
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                String[] channel = (String[]) payload;
                // parseInt throws NumberFormatException if the third element is not a number,
                // before any file is read.
                int streamId = Integer.parseInt(channel[2]);
                ArrayList<LiveEpg> programmes = XmltvReader.readProgrammes(EpgSourceManager.getInstance(activity).getEpgFile(new EpgSource(channel[0], "").getKey()), channel[1]);
                // A file without that channel's programmes leaves the panel's short EPG.
                if (programmes.isEmpty()) {
                    activity.loadPanelEpg(streamId);
                } else {
                    // A non-empty list goes to a LiveResponseListener built for this stream with
                    // mode 1.
                    new LiveResponseListener(activity, 1, streamId).showProgrammes(programmes);
                }
                break;
            }
            // Runs on the main thread; the unchecked cast relies on code 1 having posted a channel
            // list.
            case 4:
                ((EpgChannelPickerAdapter) target).showChannels((ArrayList<EpgChannelItem>) payload);
                break;
            // Same for the guide: code 2 must have posted a programme list.
            case 5:
                ((EpgCategoryActivity) target).showProgrammes((ArrayList<LiveEpg>) payload);
                break;
            // Any other code does nothing.
            default:
                break;
        }
    }
}
