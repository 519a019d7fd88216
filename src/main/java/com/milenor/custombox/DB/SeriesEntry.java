package com.milenor.custombox.DB;

import com.google.gson.annotations.SerializedName;

/**
 * One episode of a series (an entry of SeriesEpisodes.episodes); id is the stream id.
 */
public class SeriesEntry {
    /**
     * id is text, so it must be parsed before URLUtil.toURl, which takes a Long id.
     */
    public String id;
    public String title;
    @SerializedName("container_extension")
    public String containerExtension;
    public String season;
    @SerializedName("episode_num")
    public String episodeNum;
    public MovieInfo.Info info;
}
