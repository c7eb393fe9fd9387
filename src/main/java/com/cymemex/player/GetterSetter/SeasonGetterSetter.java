/*
 * Pairs a season number with its display name; the constructor sets both and getters read them.
 */
package com.cymemex.player.GetterSetter;

/** One season of a series (season number and display name). */
public class SeasonGetterSetter {

    public int season;
    public String name;

    public SeasonGetterSetter(int season, String name) {
        this.season = season;
        this.name = name;
    }

    public int getSeason() { return season; }
    public String getName() { return name; }
}
