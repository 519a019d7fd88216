/*
 * Holds one category row and passes it between Android components as a Parcelable. Gson fills it
 * from JSON under either snake_case or camelCase keys, and greenDAO reads and writes it through
 * the getters and setters. writeToParcel and the Parcel constructor must handle the seven fields
 * in the same order. Each nullable Long is preceded by a presence byte, and each Boolean is
 * written as a three-state byte.
 */
package com.milenor.custombox.DB;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live or VOD category (greenDAO table CAT). parentId tells the families apart: 200 SUB live,
 * 201 SUB films, 202 SUB series, 600 Xtream live.
 */
public class Cat implements Parcelable, ChannelCallback {
    public Long id;
    @SerializedName(value = "category_name", alternate = "categoryName")
    public String categoryName;
    @SerializedName(value = "category_id", alternate = "categoryId")
    public Long categoryId;
    @SerializedName(value = "parent_id", alternate = "parentId")
    public Long parentId;
    public String cover;
    /**
     * Starts false only with the no-argument constructor; the other constructors store whatever
     * they are given, null included.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;

    public Cat() {
    }

    /**
     * Leaves id and cover null, so a later insert gets its row id from the table.
     */
    public Cat(String categoryName, Long categoryId, Long parentId, Boolean isFavorite, Boolean isLock) {
        this(null, categoryName, categoryId, parentId, null, isFavorite, isLock);
    }

    public Cat(Long id, String categoryName, Long categoryId, Long parentId, String cover, Boolean isFavorite, Boolean isLock) {
        this.id = id;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.cover = cover;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
    }

    protected Cat(Parcel in) {
        // A leading byte of 0 means the Long was null and no value follows; any other byte means a
        // long comes next.
        id = in.readByte() == 0 ? null : in.readLong();
        categoryName = in.readString();
        categoryId = in.readByte() == 0 ? null : in.readLong();
        parentId = in.readByte() == 0 ? null : in.readLong();
        cover = in.readString();
        byte tmpIsFavorite = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true and 2 gives false, since 2 is
        // not 1.
        isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsLock = in.readByte();
        isLock = tmpIsLock == 0 ? null : tmpIsLock == 1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    /**
     * Required by Parcelable to rebuild a Cat, or an array of them, from a Parcel.
     */
    public static final Creator<Cat> CREATOR = new Creator<Cat>() {
        @Override
        public Cat createFromParcel(Parcel in) {
            return new Cat(in);
        }

        @Override
        public Cat[] newArray(int size) {
            return new Cat[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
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
        dest.writeString(categoryName);
        if (categoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(categoryId);
        }
        if (parentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(parentId);
        }
        dest.writeString(cover);
        // Writes 0 for null, 1 for true and 2 for false, so a false favorite travels as 2 and
        // reads back as false.
        dest.writeByte((byte) (isFavorite == null ? 0 : isFavorite ? 1 : 2));
        dest.writeByte((byte) (isLock == null ? 0 : isLock ? 1 : 2));
    }
}
