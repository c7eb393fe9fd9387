/*
 * Wraps a DefaultDataSourceFactory so that each new data source also reports its transfers to the
 * holder's event listener.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Data sources that also report their transfers to the holder's listener (loading speed). */
public final class CachingDataSourceFactory implements DataSource.Factory {
    public final ExoPlayerHolder holder;
    public final DefaultDataSourceFactory base;

    public CachingDataSourceFactory(ExoPlayerHolder holder, DefaultDataSourceFactory base) {
        this.holder = holder;
        this.base = base;
    }

    @Override
    public final DataSource createDataSource() {
        DataSource dataSource = this.base.createDataSource();
        // The listener is read on every call, so one set after the factory was built still reaches
        // later sources; while it is null, sources are returned without a listener.
        if (this.holder.eventListener != null) {
            dataSource.addTransferListener(this.holder.eventListener);
        }
        return dataSource;
    }
}
