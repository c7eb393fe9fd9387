/*
 * Immutable bundle of everything the channel-picker click needs: the live list adapter, the
 * EPG_ASSIGNMENTS preferences, the live channel's row, the chosen source and the picker dialog to
 * close.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.cymemex.player.GetterSetter.EpgSource;

/** A guide assignment being made: which live channel (index) gets a channel of which source. */
public final class EpgAssignment {
    public final ChannelListAdapter adapter;
    public final SharedPreferences preferences;
    /**
     * Index into ChannelListAdapter.LIVE_STREAMS_LIST found by stream id; it is 0 when no entry
     * matches.
     */
    public final int index;
    public final EpgSource source;
    public final Dialog dialog;

    public EpgAssignment(ChannelListAdapter adapter, SharedPreferences preferences, int index, EpgSource source, Dialog dialog) {
        this.adapter = adapter;
        this.preferences = preferences;
        this.index = index;
        this.source = source;
        this.dialog = dialog;
    }
}
