/*
 * Holds a seller, a nested RenewQHD and two ad strings.
 */
package com.milenor.custombox.DB;

public class RenewInfoQHD {

    public String seller;
    public RenewQHD renew;
    public String ad_img;
    public String load_ad;


}
