/*
 * Holds one series from the panel's list. The constructor turns the text fields that detail
 * screens read from null into an empty string.
 */
package com.cymemex.player.GetterSetter;

/** One series of the panel's get_series list. */
public class SeriesStreamsGetterSetter {

    public int series_id;
    public String name;
    public String cover;
    public String cast;
    public String director;
    public String genre;
    // Empty rather than null when the panel gives none; SeriesDetailActivity calls isEmpty().
    public String releaseDate;
    public int category_id;

    /**
     * cast, director, genre and releaseDate become empty strings when null, so their getters
     * return non-null unless the public fields are reassigned. name and cover are kept as given
     * and may be null.
     */
    public SeriesStreamsGetterSetter(int series_id, String name, String cover, String cast, String director,
                                     String genre, String releaseDate, int category_id) {
        this.series_id = series_id;
        this.name = name;
        this.cover = cover;
        this.cast = cast == null ? "" : cast;
        this.director = director == null ? "" : director;
        this.genre = genre == null ? "" : genre;
        this.releaseDate = releaseDate == null ? "" : releaseDate;
        this.category_id = category_id;
    }

    public int getSeries_id() { return series_id; }
    public String getName() { return name; }
    public String getCover() { return cover; }
    public String getCast() { return cast; }
    public String getDirector() { return director; }
    public String getGenre() { return genre; }
    public String getReleaseDate() { return releaseDate; }
    public int getCategory_id() { return category_id; }
}
