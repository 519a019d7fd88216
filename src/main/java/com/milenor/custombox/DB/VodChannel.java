/*
 * Holds one video item with nullable fields and carries it between Android components as a Parcel.
 * The Parcel constructor must read exactly what writeToParcel writes, in the same order. Each
 * nullable Long gets a presence byte, and each Boolean gets one byte, so null, true and false all
 * survive.
 */
package com.milenor.custombox.DB;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VOD item of a package (greenDAO table VOD_CHANNEL); ch is the play URL.
 */
public class VodChannel implements Parcelable, ChannelCallback {
    public Long id;
    public String name;
    public String ch;
    public String actors;
    public String date;
    public String desc;
    public String logo;
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Long packId;

    public VodChannel() {
    }

    /**
     * Delegates to the full constructor with a null description.
     */
    public VodChannel(Long id, String name, String ch, String actors, String date, String logo, Boolean isFavorite, Boolean isLock, Long packId) {
        this(id, name, ch, actors, date, null, logo, isFavorite, isLock, packId);
    }

    public VodChannel(Long id, String name, String ch, String actors, String date, String desc, String logo, Boolean isFavorite, Boolean isLock, Long packId) {
        this.id = id;
        this.name = name;
        this.ch = ch;
        this.actors = actors;
        this.date = date;
        this.desc = desc;
        this.logo = logo;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.packId = packId;
    }

    protected VodChannel(Parcel in) {
        // Presence byte 0 means a null id; otherwise the long follows.
        id = in.readByte() == 0 ? null : in.readLong();
        name = in.readString();
        ch = in.readString();
        actors = in.readString();
        date = in.readString();
        desc = in.readString();
        logo = in.readString();
        byte tmpIsFavorite = in.readByte();
        // Byte 0 means null, 1 means true and 2 means false, matching writeToParcel.
        isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsLock = in.readByte();
        isLock = tmpIsLock == 0 ? null : tmpIsLock == 1;
        // packId is last on both sides. A new field has to be added at the same position here and
        // in writeToParcel.
        packId = in.readByte() == 0 ? null : in.readLong();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public Long getPackId() {
        return packId;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    /**
     * Android finds this field by name to rebuild objects through the Parcel constructor.
     */
    public static final Creator<VodChannel> CREATOR = new Creator<VodChannel>() {
        @Override
        public VodChannel createFromParcel(Parcel in) {
            return new VodChannel(in);
        }

        @Override
        public VodChannel[] newArray(int size) {
            return new VodChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(ch);
        dest.writeString(actors);
        dest.writeString(date);
        dest.writeString(desc);
        dest.writeString(logo);
        // For example, isFavorite false is written as 2, true as 1 and null as 0.
        dest.writeByte((byte) (isFavorite == null ? 0 : isFavorite ? 1 : 2));
        dest.writeByte((byte) (isLock == null ? 0 : isLock ? 1 : 2));
        // A null packId is byte 0 alone; packId 3 is byte 1 followed by long 3.
        if (packId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(packId);
        }
    }
}
