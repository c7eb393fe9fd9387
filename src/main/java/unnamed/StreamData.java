/*
 * Holds the panel's stream and category lists for the running process. The getters return the list
 * objects themselves, so callers such as MovieScreenListener add to them in place and every holder
 * sees the change.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** In-memory lists of the panel's streams and categories for the running process (AppState.streamData). */
public final class StreamData {
    /**
     * The live list is the only one that can be swapped, through setLiveStreamGetterSetters; the
     * others are final and change only in place.
     */
    private List liveStreams = new ArrayList();
    private final ArrayList movieStreams = new ArrayList();
    private final ArrayList seriesStreams = new ArrayList();
    private final ArrayList liveCategories = new ArrayList();
    private final ArrayList movieCategories = new ArrayList();
    private final ArrayList seriesCategories = new ArrayList();

    public final List getLiveStreamGetterSetters() {
        return this.liveStreams;
    }

    /**
     * Stores the given list itself, so later changes through either reference show in both.
     */
    public final void setLiveStreamGetterSetters(List streams) {
        this.liveStreams = streams;
    }

    public final ArrayList getMovieStreamsGetterSetters() {
        return this.movieStreams;
    }

    public final ArrayList getSeriesStreamsGetterSetters() {
        return this.seriesStreams;
    }

    /**
     * None of the category getters uses the context.
     */
    public final ArrayList getLiveCategoryGetterSetters(Context context) {
        return this.liveCategories;
    }

    public final ArrayList getMovieCategoryGetterSetters(Context context) {
        return this.movieCategories;
    }

    public final ArrayList getSeriesCategoryGetterSetters(Context context) {
        return this.seriesCategories;
    }
}
