/*
 * Holds one CHAN_SUB row as public mutable fields with getter and setter pairs. ChanSUBDao uses
 * these to bind fields to statement parameters and to refill entities from a cursor. The title
 * doubles as the database key, and the constructor's argument order follows the DAO's column
 * indices 0 to 7. It implements the empty ChannelCallback interface, so it can be passed wherever
 * that type is expected.
 */
package com.milenor.custombox.DB;

/**
 * A live channel of the SUB servers (greenDAO table CHAN_SUB), keyed by its title.
 */
public class ChanSUB implements ChannelCallback {
    public String channelTitle;
    public Integer channelId;
    public String channelUrl;
    public String channelThumbnail;
    public Long catId;
    /**
     * The false defaults hold only for the no-argument constructor; the full constructor and
     * ChanSUBDao.readEntity store whatever they are given, so a NULL column yields null here, not
     * false.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Integer tv_archive;

    public ChanSUB() {
    }

    public ChanSUB(String channelTitle, Integer channelId, String channelUrl, String channelThumbnail, Long catId, Boolean isFavorite, Boolean isLock, Integer tv_archive) {
        this.channelTitle = channelTitle;
        this.channelId = channelId;
        this.channelUrl = channelUrl;
        this.channelThumbnail = channelThumbnail;
        this.catId = catId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.tv_archive = tv_archive;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    /**
     * Changing the title of an already stored channel makes ChanSUBDao address a different row,
     * because getKey returns the title.
     */
    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelThumbnail() {
        return channelThumbnail;
    }

    public void setChannelThumbnail(String channelThumbnail) {
        this.channelThumbnail = channelThumbnail;
    }

    public Long getCatId() {
        return catId;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public Integer getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(Integer tv_archive) {
        this.tv_archive = tv_archive;
    }

}
