package com.cymemex.player.GetterSetter;

/** An episode as the season list holds it; PlayerActivity copies it into an EpisodeGetterSetter. */
public class EpisodeGetterSetter2 extends EpisodeGetterSetter {
    public EpisodeGetterSetter2(String ID, int episodeID, String title, String kinopoisk_url, String tmdb_id,
                                String cover_big, String movie_image, int season, String seriesID,
                                String container_extension) {
        super(ID, episodeID, title, kinopoisk_url, tmdb_id, cover_big, movie_image, season, seriesID, container_extension);
    }
}
