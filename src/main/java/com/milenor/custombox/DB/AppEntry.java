/*
 * One APP_ENTRY row: a nullable row id, a type number and a package name, read and written by
 * AppEntryDao through the getters and setters.
 */
package com.milenor.custombox.DB;

/**
 * An app shortcut kept on the home screen (greenDAO table APP_ENTRY).
 */
public class AppEntry {
    /**
     * Null until inserted; the DAO then stores the new row id here.
     */
    public Long id;
    public Long type;
    public String appPackage;

    public AppEntry() {
    }

    public AppEntry(Long id, Long type, String appPackage) {
        this.id = id;
        this.type = type;
        this.appPackage = appPackage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

}
