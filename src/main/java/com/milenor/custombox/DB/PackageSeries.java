/*
 * Holds one series bouquet row with the same seven fields as PackageFilm, exposed both as public
 * fields and through getters and setters. The seven-argument constructor takes them in the order
 * id, name, logo, type, isFavorite, isLock, parentId.
 */
package com.milenor.custombox.DB;

/**
 * A series bouquet (greenDAO table PACKAGE_SERIES).
 */
public class PackageSeries {
    /**
     * Stays null until something assigns it; nothing in this class generates an id.
     */
    public Long id;
    public String name;
    public String logo;
    public String type;
    /**
     * These flags are false only after the no-argument constructor; the seven-argument constructor
     * and the setters accept null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Long parentId;

    public PackageSeries() {
    }

    public PackageSeries(Long id, String name, String logo, String type, Boolean isFavorite, Boolean isLock, Long parentId) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.type = type;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.parentId = parentId;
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

}
