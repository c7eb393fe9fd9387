/*
 * Holds one programme's title and its start and stop times.
 */
package com.cymemex.player.GetterSetter;

/** One programme of a channel's EPG; start and stop are epoch milliseconds. */
public class LiveEpg {

    public String title;
    public Long start;
    public Long stop;

    /**
     * Takes primitives, so start and stop begin non-null even though the fields are boxed.
     */
    public LiveEpg(String title, long start, long stop) {
        this.title = title;
        this.start = start;
        this.stop = stop;
    }

    public String getTitle() { return title; }
    public Long getStart() { return start; }
    public Long getStop() { return stop; }
}
