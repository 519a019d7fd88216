/*
 * Carries a list of Package bouquets in its single field, bouquets.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class PackageList {
    public List<Package> bouquets;
}
