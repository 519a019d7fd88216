package com.milenor.custombox.DB;

/**
 * The app's version file.
 */
public class VersionUpdateInfo {
    /**
     * An int, so the version code in the file must fit in 32 bits.
     */
    public int versionCode;
    public String versionName;
    public String releaseNote;
    public String url;
}
