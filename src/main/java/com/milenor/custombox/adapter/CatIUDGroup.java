/*
 * A titled list of CatIUD entries, the group type CatIUDAdapter takes.
 */
package com.milenor.custombox.adapter;

import com.milenor.custombox.DB.CatIUD;

import java.util.List;

public class CatIUDGroup extends Group<CatIUD> {
    public CatIUDGroup(String title, List<CatIUD> children) {
        super(title, children);
    }
}
