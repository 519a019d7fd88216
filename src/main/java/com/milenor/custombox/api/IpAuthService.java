package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.IPEntry;

import io.a.e_2;

/**
 * Takes only the code; the caller side sends nothing else.
 */
public interface IpAuthService {
    @GET("authcheck.php")
    e_2<IPEntry> checkIpAuth(@Query("code")String strCode);
}
