/*
 * Newer product response with a numeric status, gateway settings, ProductInfoNew list and message.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class RenewProductsNew {

    public int status;
    public RenewGateway gateway_list;
    public List<ProductInfoNew> data;
    public String message;

}
