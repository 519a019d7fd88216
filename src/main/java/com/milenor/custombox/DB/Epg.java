package com.milenor.custombox.DB;

/**
 * One programme of Listings: start and end as "yyyy-MM-dd HH:mm:ss", the timestamps in epoch
 * seconds, title and description Base64-encoded, has_archive 1 when it can be replayed.
 */
public class Epg {
    /**
     * These fields have no setters or constructor and are filled directly by the parser. Title and
     * description are still Base64 here, and the timestamps are strings that need parsing before
     * any arithmetic.
     */
    private String title;
    private String description;
    private String start;
    private String end;
    private String start_timestamp;
    private String stop_timestamp;
    /**
     * This is a primitive int, so a missing value reads as 0, meaning no archive.
     */
    private int has_archive;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public int getHas_archive() {
        return has_archive;
    }
}
