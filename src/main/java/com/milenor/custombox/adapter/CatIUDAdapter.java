/*
 * The grouped category list for CatIUD entries, each child row labelled with its getCategoryName.
 */
package com.milenor.custombox.adapter;

import android.content.Context;

import com.milenor.custombox.DB.CatIUD;

import java.util.List;

public class CatIUDAdapter extends GroupAdapter<CatIUD> {
    public CatIUDAdapter(Context context, List<CatIUDGroup> groups) {
        super(context, groups);
    }

    @Override
    String childName(CatIUD child) {
        return child.getCategoryName();
    }
}
