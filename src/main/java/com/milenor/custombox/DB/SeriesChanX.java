package com.milenor.custombox.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A series of an Xtream-style server (player_api.php action get_series).
 */
public class SeriesChanX {
    public String name;
    @SerializedName("series_id")
    public Long seriesId;
    /**
     * The JSON key is "cover"; the annotation maps it onto seriesIcon.
     */
    @SerializedName("cover")
    public String seriesIcon;
    @SerializedName("category_id")
    public Long categoryId;
}
