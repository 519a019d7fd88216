package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.Auth;
import com.milenor.custombox.DB.CatList;
import com.milenor.custombox.DB.Chans;
import com.milenor.custombox.DB.MovieInfoIUD;

import io.reactivex.Observable;

/**
 * Shares the "authlogin" and "getLiveCategory" paths with IptvService, but getLiveChannels here
 * parses into Chans rather than ChanSUBs.
 */
public interface LiveVodService {
    /**
     * group: Store information of the groups/categories
     * (title of the group + index)
     * @param strCode activation code/pwd
     * @param intGroup index or ID of the "group" user want to see
     * @return the server response
     */
    @GET("getLiveChanel")
    Observable<Chans> getLiveChannels(@Query("code") String strCode,
                               @Query("category") Long intGroup);

    /**
     * login && language
     * @param strCode activation code/pwd
     * @param strSerial device serial
     * @param strLan language key for the series name and title of category
     * @return the server response
     */
    @GET("authlogin")
    Observable<Auth> loginWithSerial(@Query("code")String strCode,
                              @Query("serial")String strSerial,
                              @Query("lan")String strLan);

    /**
     * get all categories/groups of live content as list
     * @param strCode activation code/pwd
     * @return the server response
     */
    @GET("getLiveCategory")
    Observable<CatList> getLiveCategories(@Query("code")String strCode);

    /**
     * Only the code and the vod value are sent, with no username or password.
     */
    @GET("getVodInfo")
    Observable<MovieInfoIUD> getVodInfo(@Query("code")String strCode, @Query("vod")String strVod);
}
