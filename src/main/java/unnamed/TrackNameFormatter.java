package unnamed;

import android.content.res.Resources;

import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;

/** Track names for the controller's track lists, set into it by reflection. */
public final class TrackNameFormatter extends DefaultTrackNameProvider {
    public TrackNameFormatter(Resources resources) {
        super(resources);
    }
}
