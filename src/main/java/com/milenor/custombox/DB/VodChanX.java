package com.milenor.custombox.DB;

/**
 * A film of an Xtream-style server (player_api.php action get_vod_streams).
 */
public class VodChanX {
    public String name;
    public String streamType;
    public Long streamId;
    public String streamIcon;
    public Long categoryId;
    public String containerExtension;
}
