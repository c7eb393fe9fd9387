/*
 * Holds one live channel as the panel lists it. The constructor takes every panel field unchanged.
 * apiOrder is set afterwards through setApiOrder.
 */
package com.cymemex.player.GetterSetter;

/** One live channel of the panel's get_live_streams list. */
public class LiveStreamGetterSetter {

    public int num;
    public String name;
    public String stream_type;
    public int stream_id;
    public String stream_icon;
    public String added;
    public int category_id;
    /**
     * The archive flag and duration stay the panel's raw strings; nothing here parses them.
     */
    public String tv_archive;
    public int custom_sid;
    public String epg_channel_id;
    public String tv_archive_duration;
    // The panel's direct_source; recent-watch rows store the username here instead.
    public String direct_source;
    // Position in the panel's answer, for the "API order" sort.
    public int apiOrder;

    /**
     * direct_source has no getter, unlike the other fields.
     */
    public LiveStreamGetterSetter(int num, String name, String stream_type, int stream_id, String stream_icon, String added,
                                  int category_id, String tv_archive, int custom_sid, String epg_channel_id,
                                  String tv_archive_duration, String direct_source) {
        this.num = num;
        this.name = name;
        this.stream_type = stream_type;
        this.stream_id = stream_id;
        this.stream_icon = stream_icon;
        this.added = added;
        this.category_id = category_id;
        this.tv_archive = tv_archive;
        this.custom_sid = custom_sid;
        this.epg_channel_id = epg_channel_id;
        this.tv_archive_duration = tv_archive_duration;
        this.direct_source = direct_source;
    }

    public int getNum() { return num; }
    public String getName() { return name; }
    public String getStream_type() { return stream_type; }
    public int getStream_id() { return stream_id; }
    public String getStream_icon() { return stream_icon; }
    public String getAdded() { return added; }
    public int getCategory_id() { return category_id; }
    public String getTv_archive() { return tv_archive; }
    public int getCustom_sid() { return custom_sid; }
    public String getEpg_channel_id() { return epg_channel_id; }
    public String getTv_archive_duration() { return tv_archive_duration; }
    public int getApiOrder() { return apiOrder; }
    public void setApiOrder(int apiOrder) { this.apiOrder = apiOrder; }
}
