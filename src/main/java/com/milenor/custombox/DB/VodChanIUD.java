/*
 * A channel record that Gson fills from JSON through the snake_case names in @SerializedName and
 * that Android can pass between components as a Parcelable. It holds the same fields as the
 * VOD_CHAN entity except the id. writeToParcel and the Parcel constructor must use the same
 * sequence: two strings, a presence byte and long for channelId, two strings, a presence byte and
 * long for catId, two strings, then three tri-state bytes for the Booleans.
 */
package com.milenor.custombox.DB;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VodChanIUD implements Parcelable, ChannelCallback{
    @Expose
    @SerializedName("channel_title")
    public String channelTitle;
    @Expose
    @SerializedName("channel_type")
    public String channelType;
    @Expose
    @SerializedName("channel_id")
    public Long channelId;
    @Expose
    @SerializedName("channel_url")
    public String channelUrl;
    @Expose
    @SerializedName("channel_thumbnail")
    public String channelThumbnails;
    @Expose
    @SerializedName("category_id")
    public Long catId;
    @Expose
    @SerializedName("series")
    public String series;
    @Expose
    @SerializedName("sets")
    public String sets;
    /**
     * These three have no Gson annotations and start as false rather than null when the
     * no-argument constructor is used.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Boolean adult = false;

    public VodChanIUD() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reading one out of order shifts
     * every later value.
     */
    protected VodChanIUD(Parcel in) {
        channelTitle = in.readString();
        channelType = in.readString();
        // A 0 byte means the writer had null and wrote no long; any other byte means a long
        // follows.
        if (in.readByte() == 0) {
            channelId = null;
        } else {
            channelId = in.readLong();
        }
        channelUrl = in.readString();
        channelThumbnails = in.readString();
        if (in.readByte() == 0) {
            catId = null;
        } else {
            catId = in.readLong();
        }
        series = in.readString();
        sets = in.readString();
        byte tmpIsFavorite = in.readByte();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, such as the
        // 2 written for false, gives false.
        isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsLock = in.readByte();
        isLock = tmpIsLock == 0 ? null : tmpIsLock == 1;
        byte tmpAdult = in.readByte();
        adult = tmpAdult == 0 ? null : tmpAdult == 1;
    }

    /**
     * Unlike the no-argument constructor, this one stores whatever Booleans it gets, including
     * null.
     */
    public VodChanIUD(String channelTitle, String channelType, Long channelId, String channelUrl, String channelThumbnails, Long catId, String series, String sets, Boolean isFavorite, Boolean isLock, Boolean adult) {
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
     * Android finds the Parcelable factory through this CREATOR field; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<VodChanIUD> CREATOR = new Creator<VodChanIUD>() {
        @Override
        public VodChanIUD createFromParcel(Parcel in) {
            return new VodChanIUD(in);
        }

        @Override
        public VodChanIUD[] newArray(int size) {
            return new VodChanIUD[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelTitle);
        dest.writeString(channelType);
        // A presence byte comes before the value, so channelId 7 writes byte 1 then long 7, and
        // null writes only byte 0.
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
        // Booleans are written as 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (isFavorite == null ? 0 : isFavorite ? 1 : 2));
        dest.writeByte((byte) (isLock == null ? 0 : isLock ? 1 : 2));
        dest.writeByte((byte) (adult == null ? 0 : adult ? 1 : 2));
    }
}
