/*
 * Gson fills each public field from the JSON key given in its @SerializedName. @Expose marks all
 * seven fields for Gson instances that only handle exposed fields. A key missing from the JSON
 * leaves its field null.
 */
package com.milenor.custombox.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeInfo {
  @Expose
  @SerializedName("code")
  public String code;

  @Expose
  @SerializedName("code_type")
  public String codeType;

  @Expose
  @SerializedName("status")
  public Integer status;

  @Expose
  @SerializedName("Xurl")
  public String Xurl;

  @Expose
  @SerializedName("exp_date")
  public String expDate;

  @Expose
  @SerializedName("exp_timestamp")
  public String expTimestamp;

  @Expose
  @SerializedName("timezone")
  public String timezone;
}
