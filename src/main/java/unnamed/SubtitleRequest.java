package unnamed;

/** What to search subtitles for: a title, or an episode of it; cacheKey names the saved file. */
public final class SubtitleRequest {
    public final String cacheKey;
    public final String query;
    public final int season;
    public final int episode;

    public SubtitleRequest(String cacheKey, String query, int season, int episode) {
        this.cacheKey = cacheKey;
        this.query = query;
        this.season = season;
        this.episode = episode;
    }
}
