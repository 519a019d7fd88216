/*
 * Retrofit service that fetches the xmltv.php guide by username and password and emits the parsed
 * EpgResult as an RxJava Observable.
 */
package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.EpgResult;

import io.reactivex.Observable;

public interface EpgService {
    @GET("xmltv.php")
    Observable<EpgResult> getEpgXml(@Query("username")String strName,
                                           @Query("password")String strPwd
    );
}
