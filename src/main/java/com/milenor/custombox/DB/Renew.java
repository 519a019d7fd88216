/*
 * Gson model of a renewal response with token, message, link, QR image and reseller id; the JSON
 * key reseller_id maps to resellerId.
 */
package com.milenor.custombox.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Renew {

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("link")
    @Expose
    public String link;
    @SerializedName("qrimg")
    @Expose
    public String qrimg;
    @SerializedName("reseller_id")
    @Expose
    public String resellerId;

}
