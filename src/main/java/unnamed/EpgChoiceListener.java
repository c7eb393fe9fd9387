package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.cymemex.player.GetterSetter.EpgSource;

import java.util.ArrayList;

/**
 * EPG source chooser of a live channel. Picking a source saves its name under
 * "epg_<streamId>_source" in EPG_ASSIGNMENTS; code 2 (Remove) deletes that entry.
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
        this.prefs = adapter.context.getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE);
        this.code = 0;
    }

    public EpgChoiceListener(ChannelListAdapter adapter, SharedPreferences prefs, int streamId, int code) {
        this.adapter = adapter;
        this.streamId = streamId;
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
                prefs.edit().putString("epg_" + streamId + "_source", sources.get(which).getName()).apply();
                break;
        }
        dialog.dismiss();
        adapter.notifyDataSetChanged();
    }
}
