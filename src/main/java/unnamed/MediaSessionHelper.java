package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

/** The player's media session (media buttons, metadata); one per setupExoPlayer. */
public final class MediaSessionHelper extends MediaSessionCompat {
    public MediaSessionHelper(Context context, String tag, ComponentName mediaButtonReceiver, PendingIntent mediaButtonIntent) {
        super(context, tag, mediaButtonReceiver, mediaButtonIntent);
    }
}
