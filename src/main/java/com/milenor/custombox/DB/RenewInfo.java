/*
 * Gson model bundling the renew, load and ad objects of one response under those JSON keys.
 */
package com.milenor.custombox.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewInfo {

    @SerializedName("renew")
    @Expose
    public Renew renew;
    @SerializedName("load")
    @Expose
    public Load load;
    @SerializedName("ad")
    @Expose
    public Ad ad;

}
