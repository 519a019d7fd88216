/*
 * Plain record of one purchase order: order identifiers and status, the product bought with
 * quantity and price, the customer's name, postal and email details, and the payment card fields.
 * Every field is public, and the single constructor sets each one by copying its argument
 * unchanged.
 */
package com.milenor.custombox.DB;

public class PaymentEntry {

    public String order_no;
    public String old_code;
    public String date_purchased;
    public String order_status;
    public String currency;
    public String ip_address;
    public int product_qty;
    public String product_name;
    public String product_model;

    /**
     * Held as a float, unlike the string prices in the product models.
     */
    public float product_price;
    public String customers_f_name;
    public String customers_l_name;
    public String customers_street_address;
    public String customers_city;
    public int customers_postcode;
    public String customers_state;
    public String customers_country;
    public String customers_email_address;
    public String c_number;
    public int cvv_number;
    public String c_expiry_month;
    public String c_expiry_year;

    /**
     * Arguments map to fields in declaration order and mostly by the same name. orderNo fills
     * order_no, number fills c_number, and expiry_month and expiry_year fill c_expiry_month and
     * c_expiry_year.
     */
    public PaymentEntry(String orderNo, String old_code, String date_purchased, String order_status, String currency, String ip_address, int product_qty, String product_name, String product_model, float product_price, String customers_f_name, String customers_l_name, String customers_street_address, String customers_city, int customers_postcode, String customers_state, String customers_country, String customers_email_address, String number, int cvv_number, String expiry_month, String expiry_year) {
        this.order_no = orderNo;
        this.old_code = old_code;
        this.date_purchased = date_purchased;
        this.order_status = order_status;
        this.currency = currency;
        this.ip_address = ip_address;
        this.product_qty = product_qty;
        this.product_name = product_name;
        this.product_model = product_model;
        this.product_price = product_price;
        this.customers_f_name = customers_f_name;
        this.customers_l_name = customers_l_name;
        this.customers_street_address = customers_street_address;
        this.customers_city = customers_city;
        this.customers_postcode = customers_postcode;
        this.customers_state = customers_state;
        this.customers_country = customers_country;
        this.customers_email_address = customers_email_address;
        this.c_number = number;
        this.cvv_number = cvv_number;
        this.c_expiry_month = expiry_month;
        this.c_expiry_year = expiry_year;

    }
}
