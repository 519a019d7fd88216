package com.milenor.custombox.DB;

/**
 * One episode of a series (an entry of SeriesEpisodes.episodes); id is the stream id.
 */
public class SeriesEntry {
    public String id;
    public String title;
    public String containerExtension;
    public String season;
    public String episodeNum;
    public MovieInfo.Info info;
}
