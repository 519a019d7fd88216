/*
 * Retrofit service in which every method sends a GET to player_api.php with username and password
 * query parameters. With no action the reply is account information. Otherwise the action value
 * selects what the server returns: list calls parse a JSON array into a List of categories, live
 * channels, series or VOD streams, and detail calls add a stream_id, vod_id, category_id or
 * series_id. The action is a free string, so a declared return type fits only when the caller
 * passes an action whose reply has that shape.
 */
package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.AuthX;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.CatIUD;
import com.milenor.custombox.DB.ChanX;
import com.milenor.custombox.DB.Listings;
import com.milenor.custombox.DB.MovieInfo;
import com.milenor.custombox.DB.SeriesChanX;
import com.milenor.custombox.DB.SeriesEpisodes;
import com.milenor.custombox.DB.VodChanX;

import io.reactivex.Observable;

import java.util.List;

public interface XtreamApi {
    /**
     * No action parameter is sent here, so the reply is parsed as a single AuthX object rather
     * than a list.
     */
    @GET("player_api.php") // xtream codes style host
    Observable<AuthX> getAccountInfo(@Query("username") String strName,
                                    @Query("password") String strPwd);

    /**
     * VOD categories come back as a List of CatIUD, while getCategories parses a similar action
     * into Cat instead.
     */
    @GET("player_api.php")
    Observable<List<CatIUD>> getVodCategories(@Query("username") String strName,
                                      @Query("password") String strPwd,
                                      @Query("action") String strAction);

    /**
     * Each element of the JSON array becomes a Cat, and an empty array yields an empty list rather
     * than an error.
     */
    @GET("player_api.php")
    Observable<List<Cat>> getCategories(@Query("username") String strName,
                                      @Query("password") String strPwd,
                                      @Query("action") String strAction);

    /**
     * This request has no category_id. getChannelsByCategory sends the same request with a
     * category_id added to narrow it.
     */
    @GET("player_api.php")
    Observable<List<ChanX>> getAllChannels(@Query("username") String strName,
                                            @Query("password") String strPwd,
                                            @Query("action") String strAction);

    /**
     * category_id is a String here, unlike the Long series_id in getSeriesEpisodes. A null value
     * drops the parameter, which makes the request identical to getAllChannels.
     */
    @GET("player_api.php")
    Observable<List<ChanX>> getChannelsByCategory(@Query("username") String strName,
                                                   @Query("password") String strPwd,
                                                   @Query("action") String strAction,
                                                   @Query("category_id") String strCatID);

    /**
     * Series categories reuse CatIUD, the same element type as getVodCategories.
     */
    @GET("player_api.php")
    Observable<List<CatIUD>> getSeriesCategories(@Query("username") String strName,
                                                @Query("password") String strPwd,
                                                @Query("action") String strAction);

    /**
     * Series are listed without a category filter, and each element is parsed into SeriesChanX.
     */
    @GET("player_api.php")
    Observable<List<SeriesChanX>> getSeriesList(@Query("username") String strName,
                                            @Query("password") String strPwd,
                                            @Query("action") String strAction);

    /**
     * VOD streams are listed without a category filter, and each element is parsed into VodChanX.
     */
    @GET("player_api.php")
    Observable<List<VodChanX>> getVodStreams(@Query("username") String strName,
                                            @Query("password") String strPwd,
                                            @Query("action") String strAction);
    /**
     * stream_id selects one stream, and the reply is a single Listings object rather than a list.
     */
    @GET("player_api.php")
    Observable<Listings> getStreamListings(@Query("username") String strName,
                                          @Query("password") String strPwd,
                                          @Query("action") String strAction,
                                          @Query("stream_id") String strStreamID);
    /**
     * vod_id selects one movie, and its details come back as one MovieInfo object.
     */
    @GET("player_api.php")
    Observable<MovieInfo> getMovieInfo(@Query("username") String strName,
                                                @Query("password") String strPwd,
                                                @Query("action") String strAction,
                                                @Query("vod_id") String strVodID);
    /**
     * series_id is a Long that Retrofit writes out with toString, so 42 is sent as series_id=42. A
     * null value drops the parameter.
     */
    @GET("player_api.php")
    Observable<SeriesEpisodes> getSeriesEpisodes(@Query("username") String strName,
                                          @Query("password") String strPwd,
                                          @Query("action") String strAction,
                                          @Query("series_id") Long strSeriesID);
}
