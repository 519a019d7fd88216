/*
 * Carries a list of PackageSeries bouquets in its single field, bouquets.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class PackageListSeries {
    public List<PackageSeries> bouquets;
}
