/*
 * Receives one film entry from a JSON response through Gson, whose SerializedName annotations map
 * the snake_case keys onto these fields.
 */
package com.milenor.custombox.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A film of an Xtream-style server (player_api.php action get_vod_streams).
 */
public class VodChanX {
    public String name;
    @SerializedName("stream_type")
    public String streamType;
    @SerializedName("stream_id")
    public Long streamId;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("category_id")
    public Long categoryId;
    @SerializedName("container_extension")
    public String containerExtension;
}
