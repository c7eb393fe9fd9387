/*
 * Runs on a background thread and always clears the pending mark for cacheKey in finally, so the
 * key can be requested again whether the lookup found a still, found nothing or threw. A still
 * first lands in manager.cache under an episode key. It is then copied under cacheKey while the
 * cache's lock is held.
 */
package unnamed;

/**
 * Background TMDB lookup for TmdbManager.getEpisodeStill: finds the show by the series' cleaned
 * name (TMDB's TV search matches show names; an episode title such as "Show - S01E01 - Pilot" finds
 * none, so query, the cleaned episode title, only keeps empty titles from being looked up), loads
 * the season's stills, and keeps episode 1's still under cacheKey ("<series>_<season>"), one still
 * per season.
 */
public final class SearchTask implements Runnable {
    public final TmdbManager manager;
    public final String cacheKey;
    public final String seriesName;
    public final String apiKey;
    public final String query;
    public final ImageCallback callback;

    public SearchTask(TmdbManager manager, String cacheKey, String seriesName, String apiKey, String query, ImageCallback callback) {
        this.manager = manager;
        this.cacheKey = cacheKey;
        this.seriesName = seriesName;
        this.apiKey = apiKey;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            int tvId = TmdbManager.searchTvShowId(apiKey, TmdbManager.cleanTitle(seriesName));
            // -1 is also a failed request, so nothing is cached and a later call tries again.
            if (tvId < 0) return;
            // The season is the text after the last underscore; "Show_3" gives 3. A non-numeric
            // tail throws NumberFormatException, and finally still clears the pending mark.
            int season = Integer.parseInt(cacheKey.substring(cacheKey.lastIndexOf('_') + 1));
            // The key of episode 1, for example "ep_4607_s3_e1" for show 4607, season 3.
            String epKey = "ep_" + tvId + "_s" + season + "_e1";
            manager.fetchSeasonEpisodeStills(apiKey, tvId, tvId, season, epKey, callback);
            // The lookup and the copy sit under one lock, so no other thread changes the cache
            // between them.
            synchronized (manager.cache) {
                Object url = manager.cache.get(epKey);
                if (url != null) {
                    manager.cache.put(cacheKey, url);
                    manager.saveCacheIfDue();
                }
            }
        } finally {
            manager.removePending(cacheKey);
        }
    }
}
