/*
 * Shows Cat entries in the grouped category list, each child row labelled with its
 * getCategoryName.
 */
package com.milenor.custombox.adapter;

import android.content.Context;

import com.milenor.custombox.DB.Cat;

import java.util.List;

public class CatAdapter extends GroupAdapter<Cat> {
    public CatAdapter(Context context, List<CatGroup> groups) {
        super(context, groups);
    }

    @Override
    String childName(Cat child) {
        return child.getCategoryName();
    }
}
