/*
 * One price string per named currency code, plus a single key/value entry in data.
 */
package com.milenor.custombox.DB;

import java.util.Map;

public class ProductsCurrency {
    public String EUR;
    public String USD;
    public String GBP;
    public String SEK;
    public String CAD;
    public String AUD;
    public Map.Entry<String, String> data;
}
