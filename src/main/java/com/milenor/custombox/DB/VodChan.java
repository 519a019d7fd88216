/*
 * Holds one video entry with nullable fields and lets it travel between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must write and read the same fields in the same
 * order. Each nullable Long is preceded by a presence byte and each Boolean is packed into a
 * single byte, so null survives the trip. The three Boolean flags default to false when an object
 * is built empty, but the full constructors and the parcel can set them to null.
 */
package com.milenor.custombox.DB;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A film or series of the SUB servers (greenDAO table VOD_CHAN).
 */
public class VodChan implements Parcelable, ChannelCallback {
    /**
     * Nullable: the plain constructor leaves it null, and the parcel keeps that null through the
     * presence byte.
     */
    public Long id;
    public String channelTitle;
    public String channelType;
    public Long channelId;
    public String channelUrl;
    public String channelThumbnails;
    public Long catId;
    public String series;
    public String sets;
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Boolean adult = false;

    public VodChan() {
    }

    /**
     * Delegates with a null id; every other value passes through unchanged, null flags included.
     */
    public VodChan(String channelTitle, String channelType, Long channelId, String channelUrl, String channelThumbnails, Long catId, String series, String sets, Boolean isFavorite, Boolean isLock, Boolean adult) {
        this(null, channelTitle, channelType, channelId, channelUrl, channelThumbnails, catId, series, sets, isFavorite, isLock, adult);
    }

    public VodChan(Long id, String channelTitle, String channelType, Long channelId, String channelUrl, String channelThumbnails, Long catId, String series, String sets, Boolean isFavorite, Boolean isLock, Boolean adult) {
        this.id = id;
        this.channelTitle = channelTitle;
        this.channelType = channelType;
        this.channelId = channelId;
        this.channelUrl = channelUrl;
        this.channelThumbnails = channelThumbnails;
        this.catId = catId;
        this.series = series;
        this.sets = sets;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.adult = adult;
    }

    protected VodChan(Parcel in) {
        // Each nullable Long is a presence byte, 0 for null, otherwise followed by the long. These
        // reads must follow writeToParcel's order field for field, or every later field shifts.
        id = in.readByte() == 0 ? null : in.readLong();
        channelTitle = in.readString();
        channelType = in.readString();
        channelId = in.readByte() == 0 ? null : in.readLong();
        channelUrl = in.readString();
        channelThumbnails = in.readString();
        catId = in.readByte() == 0 ? null : in.readLong();
        series = in.readString();
        sets = in.readString();
        byte tmpIsFavorite = in.readByte();
        // Flag byte 0 means null, 1 means true and 2 means false. writeToParcel only writes those
        // three values; any other non-zero byte would read as false.
        isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsLock = in.readByte();
        isLock = tmpIsLock == 0 ? null : tmpIsLock == 1;
        byte tmpAdult = in.readByte();
        adult = tmpAdult == 0 ? null : tmpAdult == 1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelThumbnails() {
        return channelThumbnails;
    }

    public void setChannelThumbnails(String channelThumbnails) {
        this.channelThumbnails = channelThumbnails;
    }

    public Long getCatId() {
        return catId;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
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

    public Boolean getAdult() {
        return adult;
    }

    public void setAdult(Boolean adult) {
        this.adult = adult;
    }

    /**
     * Rebuilds objects through the Parcel constructor; Android looks this field up by its name
     * when unparcelling.
     */
    public static final Creator<VodChan> CREATOR = new Creator<VodChan>() {
        @Override
        public VodChan createFromParcel(Parcel in) {
            return new VodChan(in);
        }

        @Override
        public VodChan[] newArray(int size) {
            return new VodChan[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id 7 is written as byte 1 followed by long 7, while a null id is byte 0
        // alone.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(channelTitle);
        dest.writeString(channelType);
        if (channelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(channelId);
        }
        dest.writeString(channelUrl);
        dest.writeString(channelThumbnails);
        if (catId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(catId);
        }
        dest.writeString(series);
        dest.writeString(sets);
        // Encodes null as 0, true as 1 and false as 2, the scheme the Parcel constructor reverses.
        dest.writeByte((byte) (isFavorite == null ? 0 : isFavorite ? 1 : 2));
        dest.writeByte((byte) (isLock == null ? 0 : isLock ? 1 : 2));
        dest.writeByte((byte) (adult == null ? 0 : adult ? 1 : 2));
    }
}
