/*
 * One renewal product; products_currency maps a currency key to the price text that RenewGridView
 * shows.
 */
package com.milenor.custombox.DB;

import java.util.Map;

public class ProductInfo {

    public String products_model;
    public String products_model_short;
    public String products_categrory;
    public String products_name;
    public String products_price;
    public Map<String,String> products_currency;
    public String products_image;


}
