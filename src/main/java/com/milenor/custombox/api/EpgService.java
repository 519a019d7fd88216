package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.EpgResult;

import io.a.e_2;

/**
 * Takes no action parameter; the whole response is parsed into EpgResult.
 */
public interface EpgService {
    @GET("xmltv.php")
    e_2<EpgResult> getEpgXml(@Query("username")String strName,
                                           @Query("password")String strPwd
    );
}
