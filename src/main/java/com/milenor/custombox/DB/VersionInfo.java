package com.milenor.custombox.DB;

/**
 * The start-up ad's version file: its version code, the video's URL and its MD5.
 */
public class VersionInfo {
    /**
     * There are no setters, so these fields hold whatever the version file gave.
     */
    private int adCode;
    private String url;
    private String md;

    public int getAdCode() {
        return adCode;
    }

    public String getUrl() {
        return url;
    }

    public String getMd() {
        return md;
    }
}
