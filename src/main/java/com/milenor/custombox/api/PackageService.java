/*
 * Retrofit service in which every method issues a GET with code and list query parameters to one
 * of two paths, api/getc or api-pro/getc. The request shape is the same each time, and only the
 * type the body is parsed into differs: package list, films, series, channels or VOD channels. A
 * declared type matches only if the caller passes a list value whose reply has that shape.
 */
package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.Channels;
import com.milenor.custombox.DB.PackageList;
import com.milenor.custombox.DB.PackageListFilms;
import com.milenor.custombox.DB.PackageListSeries;
import com.milenor.custombox.DB.VodChannels;

import io.reactivex.Observable;

/**
 * The first five methods use api/getc and the last five use api-pro/getc. Both groups return
 * PackageList, PackageListFilms, PackageListSeries, Channels and VodChannels in that order.
 */
public interface PackageService {
    // 通过包裹码获取列表
    @GET("api/getc")
    Observable<PackageList> getPackageList(@Query("code") String packageCode,
                                     @Query("list") String strList);

    // 通过包裹码直接获取电影
    @GET("api/getc")
    Observable<PackageListFilms> getPackageFilms(@Query("code") String packageCode,
                                          @Query("list") String strList);

    // 通过包裹码直接获取连续剧
    @GET("api/getc")
    Observable<PackageListSeries> getPackageSeries(@Query("code") String packageCode,
                                            @Query("list") String strList);

    // 通过包裹码直接获取列表
    @GET("api/getc")
    Observable<Channels> getChannels(@Query("code") String packageCode,
                                @Query("list") String strList);

    // 通过包裹码直接获取点播列表
    @GET("api/getc")
    Observable<VodChannels> getVodChannels(@Query("code") String packageCode,
                                               @Query("list") String strList);

    // 通过专业接口获取列表
    @GET("api-pro/getc")
    Observable<PackageList> getProPackageList(@Query("code") String packageCode,
                                       @Query("list") String strList);

    // 通过专业接口直接获取电影列表
    @GET("api-pro/getc")
    Observable<PackageListFilms> getProPackageFilms(@Query("code") String packageCode,
                                             @Query("list") String strList);

    // 通过专业接口直接获取连续剧
    @GET("api-pro/getc")
    Observable<PackageListSeries> getProPackageSeries(@Query("code") String packageCode,
                                               @Query("list") String strList);

    // 通过专业接口直接获取列表
    @GET("api-pro/getc")
    Observable<Channels> getProChannels(@Query("code") String packageCode,
                                  @Query("list") String strList);

    // 通过专业接口直接获取点播列表
    @GET("api-pro/getc")
    Observable<VodChannels> getProVodChannels(@Query("code") String packageCode,
                                                  @Query("list") String strList);
}
