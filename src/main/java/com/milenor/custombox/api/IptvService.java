package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.Auth;
import com.milenor.custombox.DB.CatList;
import com.milenor.custombox.DB.ChanSUBs;
import com.milenor.custombox.DB.EpgResult;
import com.milenor.custombox.DB.Listings;
import com.milenor.custombox.DB.MovieInfo;
import com.milenor.custombox.DB.PwdInfo;
import com.milenor.custombox.DB.SeriesEpisodes;
import com.milenor.custombox.DB.VodChans;

import io.reactivex.Observable;

/**
 * The first group of calls authenticates with a single code. The xmltv and player_api calls
 * instead take a username and password pair.
 */
public interface IptvService {

    /**
     * login && language
     * @param strCode activation code/pwd
     * @param strLan language key for the series name and title of category
     * @return the server response
     */
    @GET("authlogin")
    Observable<Auth> loginWithLanguage(@Query("code")String strCode,
                                  @Query("lan")String strLan);

    /**
     * login with device serial && language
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
     * group: Store information of the groups/categories
     * (title of the group + index)
     *
     * @param strCode activation code/pwd
     * @param intGroup index or ID of the "group" users want to see
     * @return the server response
     */
    @GET("getLiveChanel")
    Observable<ChanSUBs> getChannels(@Query("code")String strCode,
                               @Query("category")Long intGroup);

    /**
     * get all channels for a code user
     * @param strCode activation code/pwd
     * @return the server response
     */
    @GET("getAllLiveChanel")
    Observable<ChanSUBs> getAllChannels(@Query("code")String strCode);

    /**
     * get all categories/groups of live content as list
     * @param strCode activation code/pwd
     * @return the server response
     */
    @GET("getLiveCategory")
    Observable<CatList> getCategories(@Query("code")String strCode);

    /**
     * The type value picks which kind of category list comes back. A null value is left out of the
     * query.
     */
    @GET("getVodCategory")
    Observable<CatList> getVodCategories(@Query("code")String strCode,
                                              @Query("type")Long intGroup);

    /**
     * The page value is an int, so it is always sent. The category can be null, and a null
     * category is omitted.
     */
    @GET("getAllVodChanel")
    Observable<VodChans> getVodChannelsByPage(@Query("code")String strCode,
                                       @Query("vodType")String strVodType,
                                       @Query("categoryId") Long intGroup,
                                       @Query("page")int intPage);

    /**
     * Same path and parameters as EpgService.getEpgXml, parsed into the same EpgResult type.
     */
    @GET("xmltv.php")
    Observable<EpgResult> getXmltv(@Query("username")String strName,
                            @Query("password")String strPwd);

    /**
     * player_api.php serves many shapes. The action string must match the Listings type, or the
     * response will not parse.
     */
    @GET("player_api.php")
    Observable<Listings> getLiveStreamListings(@Query("username")String strName,
                                        @Query("password")String strPwd,
                                        @Query("action")String strAction,
                                        @Query("stream_id")String strStreamId);

    @GET("player_api.php")
    Observable<MovieInfo> getVodInfo(@Query("username")String strName,
                              @Query("password")String strPwd,
                              @Query("action")String strAction,
                              @Query("vod_id")String strVodId);
    /**
     * series_id is a Long despite its str prefix. A null value leaves it out of the query.
     */
    @GET("player_api.php")
    Observable<SeriesEpisodes> getSeriesEpisodes(@Query("username")String strName,
                                 @Query("password")String strPwd,
                                 @Query("action")String strAction,
                                 @Query("series_id")Long strSeriesId);

    /**
     * Uses only the code, like the login calls.
     */
    @GET("getcode")
    Observable<PwdInfo> getPwdInfo(@Query("code")String strCode);
}
