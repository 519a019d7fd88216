package com.milenor.custombox.DB;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Each field carries its key name in the second annotation; for example, expDate uses exp_date.
 * Status is Integer, so an absent value stays null rather than 0.
 */
public class CodeInfo {
  @a_2
  @c_2(a = "code")
  public String code;

  @a_2
  @c_2(a = "code_type")
  public String codeType;

  @a_2
  @c_2(a = "status")
  public Integer status;

  @a_2
  @c_2(a = "Xurl")
  public String Xurl;

  @a_2
  @c_2(a = "exp_date")
  public String expDate;

  @a_2
  @c_2(a = "exp_timestamp")
  public String expTimestamp;

  @a_2
  @c_2(a = "timezone")
  public String timezone;
}
