/*
 * Retrofit service that reads three fixed JSON files under boxvendor2018, relative to the base
 * URL. None of the calls takes a parameter.
 */
package com.milenor.custombox.api;

import retrofit2.http.GET;

import com.milenor.custombox.DB.VersionInfo;
import com.milenor.custombox.DB.VersionUpdateInfo;

import io.reactivex.Observable;

public interface VersionService {
    @GET("boxvendor2018/boxvendorx_anim_version.json")
    Observable<VersionInfo> getAnimVersion();

    /**
     * The launcher and launcher-update files both parse into VersionUpdateInfo, while the
     * animation file parses into VersionInfo.
     */
    @GET("boxvendor2018/launcher_boxvendorx_version.json")
    Observable<VersionUpdateInfo> getLauncherVersion();

    @GET("boxvendor2018/launcher_boxvendorx_up_version.json")
    Observable<VersionUpdateInfo> getLauncherUpdateVersion();


}
