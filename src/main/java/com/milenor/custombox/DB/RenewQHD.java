/*
 * Renewal details held as strings: image, token, seller, message and URL.
 */
package com.milenor.custombox.DB;

public class RenewQHD {

    public String renew_img;
    public String token;
    public String seller;
    public String renew_msg;
    public String renew_url;

}
