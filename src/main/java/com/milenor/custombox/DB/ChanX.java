/*
 * Holds one live stream as Gson fills it from JSON. Fields with @SerializedName take the
 * snake_case key given there, and num, name, added and tv_archive take keys equal to their field
 * names. Values are kept as they arrive, with no conversion; the constructor only copies its
 * twelve arguments in declaration order.
 */
package com.milenor.custombox.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A live stream of an Xtream-style server (player_api.php action get_live_streams). categoryId and
 * tv_archive come as strings; tv_archive is "1" for a channel with an archive.
 */
public class ChanX {
    public Long num;
    public String name;
    @SerializedName("stream_type")
    public String streamType;
    @SerializedName("stream_id")
    public Integer streamId;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("epg_channel_id")
    public String epgChannelId;
    public String added;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("custom_sid")
    public String customSid;
    public String tv_archive;
    @SerializedName("direct_source")
    public String directSource;
    @SerializedName("tv_archive_duration")
    public Long tvArchiveDuration;

    public ChanX(Long num, String name, String streamType, Integer streamId, String streamIcon, String epgChannelId, String added, String categoryId, String customSid, String tv_archive, String directSource, Long tvArchiveDuration) {
        this.num = num;
        this.name = name;
        this.streamType = streamType;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.epgChannelId = epgChannelId;
        this.added = added;
        this.categoryId = categoryId;
        this.customSid = customSid;
        this.tv_archive = tv_archive;
        this.directSource = directSource;
        this.tvArchiveDuration = tvArchiveDuration;
    }
}
