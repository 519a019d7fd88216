/*
 * Gson model that reads the code_info object into codeInfo; codename and codepass are unannotated
 * and read through plain getters.
 */
package com.milenor.custombox.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PwdInfo {

    @SerializedName("code_info")
    @Expose
    public CodeInfo codeInfo;

    public String codename;

    public String codepass;

    public String getCodename() {
        return codename;
    }

    public String getCodepass() {
        return codepass;
    }

}
