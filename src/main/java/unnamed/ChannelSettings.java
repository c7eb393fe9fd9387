/*
 * Plain mutable holder. Every track index starts at -1, so nothing is chosen until the live screen
 * sets it.
 */
package unnamed;

import android.net.Uri;

// Saved view and track settings of the channel on the live screen (ChannelLiveActivity.channel).
// Track indexes: -1 unset, Integer.MIN_VALUE off.
public final class ChannelSettings {
    public Uri uri;
    public boolean skipEndAction;
    public int resizeMode;
    public int primaryTrack = -1;
    public int secondaryTrack = -1;
    public int subtitleTrack = -1;
}
