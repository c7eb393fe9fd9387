/*
 * Holds one episode as the player uses it. The constructor sets the fields that come from the
 * season list. episodeNum and duration stay null until their setters are called, so callers
 * reading them must allow for null.
 */
package com.cymemex.player.GetterSetter;

/** One episode of a series as the player plays it (a season's get_series_info entry). */
public class EpisodeGetterSetter {

    public String ID;
    public int episodeID;
    public String title;
    // The panel's kinopoisk_url; rows of the recent-episode table store the username here instead.
    public String kinopoisk_url;
    public String tmdb_id;
    public String cover_big;
    public String movie_image;
    public int season;
    public String seriesID;
    public String container_extension;
    public String episodeNum;
    public String duration;

    /**
     * Takes every field except episodeNum and duration, and stores each one unchanged.
     */
    public EpisodeGetterSetter(String ID, int episodeID, String title, String kinopoisk_url, String tmdb_id,
                               String cover_big, String movie_image, int season, String seriesID,
                               String container_extension) {
        this.ID = ID;
        this.episodeID = episodeID;
        this.title = title;
        this.kinopoisk_url = kinopoisk_url;
        this.tmdb_id = tmdb_id;
        this.cover_big = cover_big;
        this.movie_image = movie_image;
        this.season = season;
        this.seriesID = seriesID;
        this.container_extension = container_extension;
    }

    public String getID() { return ID; }
    public int getEpisodeID() { return episodeID; }
    public String getTitle() { return title; }
    /**
     * Returns the username instead of a link when the object was built from a recent-episode row.
     */
    public String getKinopoisk_url() { return kinopoisk_url; }
    public String getTmdb_id() { return tmdb_id; }
    public String getCover_big() { return cover_big; }
    public String getMovie_image() { return movie_image; }
    public int getSeason() { return season; }
    public String getSeriesID() { return seriesID; }
    public String getContainer_extension() { return container_extension; }
    public String getEpisodeNum() { return episodeNum; }
    public String getDuration() { return duration; }

    /**
     * Set after construction. getEpisodeNum and getDuration return null until this setter and
     * setDuration have run.
     */
    public void setEpisodeNum(String episodeNum) { this.episodeNum = episodeNum; }
    public void setDuration(String duration) { this.duration = duration; }
}
