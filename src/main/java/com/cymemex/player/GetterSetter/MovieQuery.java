/*
 * Immutable filter for a movie query: the constructor fixes all six values.
 */
package com.cymemex.player.GetterSetter;

/**
 * Filter for MovieDatabase.queryMovies. A null or non-positive category means every category;
 * null or empty strings are not applied. Compared by reference by the paged list.
 */
public class MovieQuery {

    /**
     * Two queries with equal values still count as different, since the paged list compares
     * references; changing the filter takes a new object.
     */
    public final int categoryId;
    public final String search;
    public final String genre;
    public final String year;
    public final String sortOrder;
    public final String rating;

    public MovieQuery(int categoryId, String search, String genre, String year, String sortOrder, String rating) {
        this.categoryId = categoryId;
        this.search = search;
        this.genre = genre;
        this.year = year;
        this.sortOrder = sortOrder;
        this.rating = rating;
    }
}
