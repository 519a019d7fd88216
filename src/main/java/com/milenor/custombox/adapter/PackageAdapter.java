/*
 * Shows Package entries in the grouped list, each child row labelled with the package's getName
 * rather than a category name.
 */
package com.milenor.custombox.adapter;

import android.content.Context;

import com.milenor.custombox.DB.Package;

import java.util.List;

public class PackageAdapter extends GroupAdapter<Package> {
    public PackageAdapter(Context context, List<PackageGroup> groups) {
        super(context, groups);
    }

    @Override
    String childName(Package child) {
        return child.getName();
    }
}
