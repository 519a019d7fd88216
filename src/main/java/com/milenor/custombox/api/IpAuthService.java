/*
 * Retrofit service that sends a code to authcheck.php and emits the parsed IPEntry reply.
 */
package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.IPEntry;

import io.reactivex.Observable;

public interface IpAuthService {
    @GET("authcheck.php")
    Observable<IPEntry> checkIpAuth(@Query("code")String strCode);
}
