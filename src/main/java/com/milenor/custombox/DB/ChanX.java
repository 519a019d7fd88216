package com.milenor.custombox.DB;

/**
 * A live stream of an Xtream-style server (player_api.php action get_live_streams). categoryId and
 * tv_archive come as strings; tv_archive is "1" for a channel with an archive.
 */
public class ChanX {
    public Long num;
    public String name;
    public String streamType;
    public Integer streamId;
    public String streamIcon;
    public String epgChannelId;
    public String added;
    public String categoryId;
    public String customSid;
    public String tv_archive;
    public String directSource;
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
