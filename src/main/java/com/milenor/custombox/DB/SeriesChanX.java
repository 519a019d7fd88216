package com.milenor.custombox.DB;

/**
 * A series of an Xtream-style server (player_api.php action get_series).
 */
public class SeriesChanX {
    public String name;
    public Long seriesId;
    public String seriesIcon;
    public Long categoryId;
}
