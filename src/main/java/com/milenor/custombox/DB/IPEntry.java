package com.milenor.custombox.DB;

/**
 * The answer of authcheck.php: the code's server type ("001" to "010", "0010", "0040") and where
 * the caller is.
 */
public class IPEntry {
    /**
     * The field names are the answer's keys; a renamed field is no longer filled.
     */
    public String type;
    public String countryCode;
    public String countryName;
    public String city;
    public String postcode;
    public String stats;
}
