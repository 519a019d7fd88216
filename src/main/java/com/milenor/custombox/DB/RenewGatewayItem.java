/*
 * Settings of one payment gateway, all held as strings: status, type, method, client keys and a
 * message.
 */
package com.milenor.custombox.DB;

public class RenewGatewayItem {

    public String gateway_status;
    public String gateway_type;
    public String payment_methode;
    public String key_method;
    public String paypal_client_id;
    public String paypal_client_key;
    public String strip_publish_key;
    public String message;

}
