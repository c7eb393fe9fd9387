/*
 * Two modes share one class. The four-argument constructor builds the chooser mode, code 0: the
 * tapped index selects a source and its name is stored for the stream. The dialog then closes, the
 * live list redraws, and a channel picker opens for that source. The constructor taking
 * preferences and a code, used with code 2, builds the remove mode, which only deletes the stored
 * name, closes the dialog and redraws. Both modes use the same preferences file and key, so each
 * sees the other's writes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;

import java.util.ArrayList;

/**
 * EPG source chooser of a live channel. Picking a source saves its name under
 * "epg_<streamId>_source" in EPG_ASSIGNMENTS and opens the source's channel picker; code 2 (Remove)
 * deletes that entry.
 */
public final class EpgChoiceListener implements DialogInterface.OnClickListener {
    public final ChannelListAdapter adapter;
    public final int streamId;
    public final String channelName;
    public final ArrayList<EpgSource> sources;
    public final SharedPreferences prefs;
    public final int code;

    public EpgChoiceListener(ChannelListAdapter adapter, int streamId, String channelName, ArrayList<EpgSource> sources) {
        this.adapter = adapter;
        this.streamId = streamId;
        this.channelName = channelName;
        this.sources = sources;
        // The preferences are opened here from the adapter's context, so chooser mode always
        // writes to EPG_ASSIGNMENTS.
        this.prefs = adapter.context.getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE);
        this.code = 0;
    }

    public EpgChoiceListener(ChannelListAdapter adapter, SharedPreferences prefs, int streamId, int code) {
        this.adapter = adapter;
        this.streamId = streamId;
        // This constructor leaves sources null, so it must be given code 2, because any other code
        // reads sources in onClick.
        this.channelName = null;
        this.sources = null;
        this.prefs = prefs;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 2:
                prefs.edit().remove("epg_" + streamId + "_source").apply();
                break;
            default:
                // which is the tapped item's index, so the dialog's items must be listed in the
                // same order as sources.
                prefs.edit().putString("epg_" + streamId + "_source", sources.get(which).getName()).apply();
                break;
        }
        // The chooser is dismissed before the redraw and before the picker opens, so the picker is
        // not stacked on top of it.
        dialog.dismiss();
        // Redraws every row so the channel shows its new or removed source.
        adapter.notifyDataSetChanged();
        if (code != 2) {
            showChannelPicker(sources.get(which));
        }
    }

    /** Then a channel of the source is picked (EpgChannelPickerAdapter, ModeClickListener 8). */
    private void showChannelPicker(EpgSource source) {
        // The assignment holds the channel's row, as the live list shows it.
        int index = 0;
        // The loop has no break, so the last match wins. If the stream is absent the index stays
        // 0; for example, stream 42 missing from a list of 10 gives row 0.
        for (int i = 0; i < ChannelListAdapter.LIVE_STREAMS_LIST.size(); i++) {
            if (((LiveStreamGetterSetter) ChannelListAdapter.LIVE_STREAMS_LIST.get(i)).getStream_id() == streamId) {
                index = i;
            }
        }
        Dialog picker = new Dialog(adapter.context);
        picker.setContentView(R.layout.dialog_epg_channel_picker);
        // The picker dialog goes into the assignment so the later channel click can close it.
        EpgChannelPickerAdapter channels = new EpgChannelPickerAdapter(new EpgAssignment(adapter, prefs, index, source, picker));
        // Both views are attached before the read starts, so showChannels finds them set.
        channels.progressBar = picker.findViewById(R.id.progressBar);
        channels.emptyText = picker.findViewById(R.id.tv_empty);
        RecyclerView list = picker.findViewById(R.id.rv_channels);
        list.setLayoutManager(new LinearLayoutManager(adapter.context));
        list.setAdapter(channels);
        picker.show();
        // The read starts only after the dialog and adapter are wired up, because its result is
        // posted back to this adapter as code 4.
        TaskRunner.execute(new EpgReadTask(1, channels, null));
    }
}
