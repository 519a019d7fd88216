package com.milenor.custombox.DB;

/**
 * A film's details from the IUD server (getVodInfo); the app reads the first entry.
 */
public class MovieInfoIUD {
    /**
     * May be null or empty, so reading the first entry needs a check first.
     */
    public MovieInfo.Info[] vodinfo;
    /**
     * transient, so it is not part of the answer and stays null until setVodChan.
     */
    private transient VodChanIUD vodChan;

    public void setVodChan(VodChanIUD vodChan) {
        this.vodChan = vodChan;
    }
}
