package unnamed;

import com.cymemex.player.GetterSetter.StreamDetailsGetterSetter;

/** Receives the stream chosen in a StreamListAdapter row. */
public interface StreamClickListener {
    void onStreamClicked(StreamDetailsGetterSetter stream);
}
