package com.milenor.custombox.widget;

import android.graphics.drawable.Drawable;

/**
 * One installed app in AppInnerGridView: its icon, its name and the package that opens or removes it.
 */
public class AppItem {
    private final Drawable icon;
    private final String name;
    private final String packageName;

    /**
     * All fields are final and have no setters, so an item never changes after it is built.
     */
    public AppItem(Drawable icon, String name, String packageName) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
