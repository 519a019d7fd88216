/*
 * One product from the newer product list, with prices in several currencies held in
 * price_by_currency and a toString that prints every field.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class ProductInfoNew {

    public String product_model;
    public String produc_type;
    public String produc_valid;
    public String product_name;
    public String product_price;
    public String currency;

    public List<Currency> price_by_currency;

    /**
     * Writes the scalar fields, then each Currency's own text followed by a comma between "[ " and
     * " ]", so two entries give "[ a,b, ]". A null price_by_currency makes the loop throw
     * NullPointerException.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String first = "ProductInfoNew:{" +
                " product_model:" + product_model +
                ",produc_type:" + produc_type +
                ",produc_valid:" + produc_valid +
                ",product_name:" + product_name +
                ",product_price:" + product_price +
                ",currency:" + currency;
        builder.append(first);
        builder.append(",price_by_currency:[ ");
        for (Currency currency : price_by_currency) {
            builder.append(currency.toString()+",");

        }
        builder.append(" ]");
            return builder.toString();
    }
}
