/*
 * Carries a list of PackageFilm bouquets in its single field, bouquets.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class PackageListFilms {
    public List<PackageFilm> bouquets;
}
