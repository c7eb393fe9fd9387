/*
 * Holds one movie as the panel lists it. The constructor takes every panel field unchanged.
 * apiOrder is filled in later through setApiOrder.
 */
package com.cymemex.player.GetterSetter;

/** One movie of the panel's get_vod_streams list. */
public class MovieStreamsGetterSetter {

    public int num;
    public String name;
    public String genre;
    public String actors;
    public String stream_type;
    public int stream_id;
    public String stream_icon;
    /**
     * Both ratings stay strings; nothing here parses them.
     */
    public String rating;
    public String rating_5based;
    /**
     * Kept as the panel's string. LatestMoviesFragment sorts by it only when it is all digits and
     * treats anything else as 0.
     */
    public String added;
    public int category_id;
    public String container_extension;
    public int custom_sid;
    // The panel's direct_source; recent/favourite rows store the username here instead.
    public String direct_source;
    // Position in the panel's answer, for the "API order" sort.
    public int apiOrder;

    /**
     * direct_source has no getter, unlike the other fields.
     */
    public MovieStreamsGetterSetter(int num, String name, String genre, String actors, String stream_type, int stream_id,
                                    String stream_icon, String rating, String rating_5based, String added, int category_id,
                                    String container_extension, int custom_sid, String direct_source) {
        this.num = num;
        this.name = name;
        this.genre = genre;
        this.actors = actors;
        this.stream_type = stream_type;
        this.stream_id = stream_id;
        this.stream_icon = stream_icon;
        this.rating = rating;
        this.rating_5based = rating_5based;
        this.added = added;
        this.category_id = category_id;
        this.container_extension = container_extension;
        this.custom_sid = custom_sid;
        this.direct_source = direct_source;
    }

    public int getNum() { return num; }
    public String getName() { return name; }
    public String getGenre() { return genre; }
    public String getActors() { return actors; }
    public String getStream_type() { return stream_type; }
    public int getStream_id() { return stream_id; }
    public String getStream_icon() { return stream_icon; }
    public String getRating() { return rating; }
    public String getRating_5based() { return rating_5based; }
    public String getAdded() { return added; }
    public int getCategory_id() { return category_id; }
    public String getContainer_extension() { return container_extension; }
    public int getCustom_sid() { return custom_sid; }
    public int getApiOrder() { return apiOrder; }
    public void setApiOrder(int apiOrder) { this.apiOrder = apiOrder; }
}
