/*
 * Wraps a list of Cat under the field name category.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class CatList {
    public List<Cat> category;
}
