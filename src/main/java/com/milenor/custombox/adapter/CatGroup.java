/*
 * A titled list of Cat entries, the group type CatAdapter takes.
 */
package com.milenor.custombox.adapter;

import com.milenor.custombox.DB.Cat;

import java.util.List;

public class CatGroup extends Group<Cat> {
    public CatGroup(String title, List<Cat> children) {
        super(title, children);
    }
}
