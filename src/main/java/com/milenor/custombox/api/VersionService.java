package com.milenor.custombox.api;

import retrofit2.http.GET;

import com.milenor.custombox.DB.VersionInfo;
import com.milenor.custombox.DB.VersionUpdateInfo;

import io.a.e_2;

/**
 * All three paths are fixed JSON files, so these calls take no arguments.
 */
public interface VersionService {
    @GET("boxvendor2018/boxvendorx_anim_version.json")
    e_2<VersionInfo> getAnimVersion();

    /**
     * Returns the same VersionUpdateInfo type as the "up_version" file below.
     */
    @GET("boxvendor2018/launcher_boxvendorx_version.json")
    e_2<VersionUpdateInfo> getLauncherVersion();

    @GET("boxvendor2018/launcher_boxvendorx_up_version.json")
    e_2<VersionUpdateInfo> getLauncherUpdateVersion();


}
