package com.milenor.custombox.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the code login (authlogin): the code's state and, optionally, its renewal info.
 */
public class Auth {

    @SerializedName("code_info")
    @Expose
    public CodeInfo codeInfo;

    public RenewInfo renewInfo;
}
