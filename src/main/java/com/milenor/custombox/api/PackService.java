/*
 * Retrofit service for a device-bound API that activates a login, lists packages and lists a
 * package's channels. Each call sends the login code, uid, serial and model as query parameters,
 * and the two list calls add a pack_id. Retrofit makes each request only when the returned
 * Observable is subscribed.
 */
package com.milenor.custombox.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.milenor.custombox.DB.Authentification;
import com.milenor.custombox.DB.Channels;
import com.milenor.custombox.DB.PackageList;

import io.reactivex.Observable;

public interface PackService {
    /**
     * Activation sends no pack_id, and the parsed Authentification reply is the only result.
     */
    @GET("act.php")
    Observable<Authentification> activate(@Query("login") String strCode,
                                  @Query("uid") String strUID,
                                  @Query("serial") String strSerial,
                                  @Query("model") String strModel);
    /**
     * The comment below refers to the Long pack_id value. Retrofit leaves a null pack_id out of
     * the URL instead of sending an empty value.
     */
    @GET("channels.php")
    // group: Store information of the groups/categories
    // (title of the group + index)
    Observable<Channels> getChannels(@Query("login") String strCode,
                                    @Query("uid") String strUID,
                                    @Query("pack_id") Long intGroup,
                                    @Query("serial") String strSerial,
                                    @Query("model") String strModel);

    // packages list
    @GET("pack.php")
    Observable<PackageList> getPackList(@Query("login") String strCode,
                                           @Query("uid") String strUID,
                                           @Query("pack_id") Long intGroup,
                                           @Query("serial") String strSerial,
                                           @Query("model") String strModel);
}
