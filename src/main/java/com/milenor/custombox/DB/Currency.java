/*
 * A plain holder of three strings whose toString joins them as name:value pairs, showing "null"
 * for any unset field.
 */
package com.milenor.custombox.DB;

public class Currency {

    public String currency;
    public String price;
    public String original_price;

    @Override
    public String toString() {

        String info = "Currency:{";
        info += " currency:" + currency;
        info += ",price:" + price;
        info += ",original_price:" + original_price;

        return info;

    }
}
