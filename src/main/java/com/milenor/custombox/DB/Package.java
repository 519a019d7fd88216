/*
 * Holds one bouquet row in public fields with getters and setters, and turns it into an Android
 * Parcel and back so it can be passed between components. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order: id, name, logo, type, isFavorite, isLock,
 * parentId. A nullable value is written with a leading marker byte, so null comes back as null.
 */
package com.milenor.custombox.DB;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bouquet of live channels or VOD (greenDAO table PACKAGE).
 */
public class Package implements Parcelable, ChannelCallback {
    public Long id;
    public String name;
    public String logo;
    public String type;
    /**
     * Both flags start false only through the no-argument constructor; the full constructor and
     * the setters can set them to null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Long parentId;

    public Package() {
    }

    public Package(Long id, String name, String logo, String type, Boolean isFavorite, Boolean isLock, Long parentId) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.type = type;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.parentId = parentId;
    }

    protected Package(Parcel in) {
        // A leading byte of 0 marks a null id; any other value means a long follows.
        id = in.readByte() == 0 ? null : in.readLong();
        name = in.readString();
        logo = in.readString();
        type = in.readString();
        byte tmpIsFavorite = in.readByte();
        // Byte 0 restores null, 1 restores true and any other value false; a stored false is
        // written as 2, and 2 reads back as false.
        isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsLock = in.readByte();
        isLock = tmpIsLock == 0 ? null : tmpIsLock == 1;
        parentId = in.readByte() == 0 ? null : in.readLong();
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel in) {
            return new Package(in);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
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
        dest.writeString(logo);
        dest.writeString(type);
        // Each flag takes three values so that null survives the round trip: 0 for null, 1 for
        // true, 2 for false.
        dest.writeByte((byte) (isFavorite == null ? 0 : isFavorite ? 1 : 2));
        dest.writeByte((byte) (isLock == null ? 0 : isLock ? 1 : 2));
        if (parentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(parentId);
        }
    }
}
