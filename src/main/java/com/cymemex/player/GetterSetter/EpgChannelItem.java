/*
 * Holds one row of an EPG channel list: the source's channel id, the text to show and the
 * programme count, all fixed at construction.
 */
package com.cymemex.player.GetterSetter;

/** One channel of an EPG source, with how many programmes the source lists for it. */
public class EpgChannelItem {
    public final String channelId;
    public final String displayText;
    /**
     * Taken as the caller gives it; nothing here checks the count.
     */
    public final int programmeCount;

    public EpgChannelItem(String channelId, String displayText, int programmeCount) {
        this.channelId = channelId;
        this.displayText = displayText;
        this.programmeCount = programmeCount;
    }

    public String getChannelId() { return channelId; }
    public String getDisplayText() { return displayText; }
    public int getProgrammeCount() { return programmeCount; }
}
