/*
 * Serves as several callback kinds at once: activity result, runnable, guarded action and channel
 * pick. code chooses the branch, and target holds the owner it acts on, cast to the type that code
 * expects. For a channel pick, the multi-screen activity's server details and format build the
 * live stream address, and the suffix from AppState is appended. The box named by screenKey then
 * has its player released and a new one built for that address. For an unknown code, every method
 * does nothing and returns null where a value is due.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;

import com.cymemex.player.Activities.MultiScreenThreeActivity;
import com.cymemex.player.Activities.MultiScreenTwoActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

// One callback class behind several owners, chosen by the code: channel picks of the multi-screen
// activities (20 three boxes, 21 two boxes).
public final class ChannelCallback implements ActivityResultCallback, Runnable, GuardedAction {
    /**
     * code is fixed per instance; target must be of the type its branch casts to, or the call
     * fails with a ClassCastException.
     */
    public final int code;
    public final Object target;

    public ChannelCallback(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (code) {
            case 9: // EpgSourcesActivity file picker; null when cancelled
                if (result != null) {
                    SourceSaveListener.importFile((com.cymemex.player.Activities.EpgSourcesActivity) target, (android.net.Uri) result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void run() {
        switch (code) {
            default:
                break;
        }
    }

    /** 29: copied transport-runtime Uploader, store clean-up run under the guard. */
    @Override
    public final Object flushPendingEvents() {
        switch (code) {
            case 29:
                return ((WorkStore) target).cleanUp();
            default:
                return null;
        }
    }

    /** A channel was picked in the list ChannelLoader shows. */
    public final void onSelected(int streamId) {
        switch (code) {
            case 20: {
                MultiScreenThreeActivity a = (MultiScreenThreeActivity) target;
                // The address is built before the box is chosen, so it is built even when
                // screenKey names no box.
                String url = streamUrl(a.serverUrl, a.username, a.password, a.streamFormat, streamId) + AppState.getStreamSuffix(a);
                // The box picked last (screenKey) gets the stream; its "add channel" hint goes.
                if ("box1".equals(a.screenKey)) {
                    a.releasePlayer1();
                    a.player1 = play(a.playerView1, a.channelLayout1, url);
                } else if ("box2".equals(a.screenKey)) {
                    a.releasePlayer2();
                    a.player2 = play(a.playerView2, a.channelLayout2, url);
                } else if ("box3".equals(a.screenKey)) {
                    a.releasePlayer3();
                    a.player3 = play(a.playerView3, a.channelLayout3, url);
                }
                break;
            }
            case 21: {
                MultiScreenTwoActivity a = (MultiScreenTwoActivity) target;
                // These are the same steps as code 20, applied to the two-box activity's fields.
                String url = streamUrl(a.serverUrl, a.username, a.password, a.streamFormat, streamId) + AppState.getStreamSuffix(a);
                if ("box1".equals(a.screenKey)) {
                    a.releasePlayer1();
                    a.player1 = play(a.playerView1, a.channelLayout1, url);
                } else if ("box2".equals(a.screenKey)) {
                    a.releasePlayer2();
                    a.player2 = play(a.playerView2, a.channelLayout2, url);
                } else if ("box3".equals(a.screenKey)) {
                    a.releasePlayer3();
                    a.player3 = play(a.playerView3, a.channelLayout3, url);
                }
                break;
            }
            default:
                break;
        }
    }

    // Same paths as PlayerActivity builds for live streams (the callers add the stream suffix):
    // ".m3u8" adds the type folder and extension, anything else plays base/user/pass/id.
    private static String streamUrl(String base, String user, String pass, String format, int streamId) {
        // Example: base B, user u, pass p and id 7 give B/live/u/p/7.m3u8 for ".m3u8", and B/u/p/7
        // for any other format, null included.
        if (".m3u8".equals(format)) {
            return base + "/live/" + user + "/" + pass + "/" + streamId + ".m3u8";
        }
        return base + "/" + user + "/" + pass + "/" + streamId;
    }

    private static SimpleExoPlayer play(PlayerView view, LinearLayout addHint, String url) {
        // A fresh player is built for every pick from the view's context; releasing the previous
        // one is left to the caller.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(view.getContext()).build();
        view.setPlayer(player);
        view.setVisibility(View.VISIBLE);
        addHint.setVisibility(View.GONE);
        player.setMediaItem(MediaItem.fromUri(url));
        // prepare runs before play, and the player is returned so the caller can store it in the
        // box's field for the next release.
        player.prepare();
        player.play();
        return player;
    }
}
