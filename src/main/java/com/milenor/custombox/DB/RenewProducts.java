/*
 * Product list response with status and message text plus its ProductInfo entries.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class RenewProducts {

    public String status;
    public String message;
    public List<ProductInfo> product_info;

}
