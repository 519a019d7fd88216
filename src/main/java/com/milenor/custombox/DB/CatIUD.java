/*
 * Holds one CAT_IUD row with the same fields as Cat except cover; unlike Cat, it is not
 * Parcelable. Gson accepts snake_case or camelCase keys through the alternate names, and CatIUDDao
 * uses the getters and setters.
 */
package com.milenor.custombox.DB;

import com.google.gson.annotations.SerializedName;

/**
 * An Xtream VOD (parentId 602) or series (601) category (greenDAO table CAT_IUD).
 */
public class CatIUD {
    /**
     * Null until inserted; CatIUDDao then stores the new row id here.
     */
    public Long id;
    @SerializedName(value = "category_name", alternate = "categoryName")
    public String categoryName;
    @SerializedName(value = "category_id", alternate = "categoryId")
    public Long categoryId;
    @SerializedName(value = "parent_id", alternate = "parentId")
    public Long parentId;
    /**
     * Starts false only with the no-argument constructor; the full constructor takes whatever it
     * is passed, null included.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;

    public CatIUD() {
    }

    /**
     * Argument order matches CatIUDDao.readEntity, which calls this with every field read from a
     * row.
     */
    public CatIUD(Long id, String categoryName, Long categoryId, Long parentId, Boolean isFavorite, Boolean isLock) {
        this.id = id;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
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

}
