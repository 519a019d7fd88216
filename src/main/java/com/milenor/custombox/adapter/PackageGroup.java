/*
 * A titled list of Package entries, the group type PackageAdapter takes.
 */
package com.milenor.custombox.adapter;

import com.milenor.custombox.DB.Package;

import java.util.List;

public class PackageGroup extends Group<Package> {
    public PackageGroup(String title, List<Package> children) {
        super(title, children);
    }
}
