package com.milenor.custombox.adapter;

import java.util.List;

/**
 * One group of VodActivity's category list: its title and the categories under it.
 */
public class Group<T> {
    public String title;
    /**
     * May be null; GroupAdapter counts a null list as no children.
     */
    public List<T> children;

    public Group(String title, List<T> children) {
        this.title = title;
        this.children = children;
    }
}
