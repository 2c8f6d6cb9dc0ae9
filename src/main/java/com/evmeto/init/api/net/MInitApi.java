/*
 * Declares the Retrofit GET calls for config lists and config data, each returning an rx
 * Observable. The full endpoint is passed per call through @Url, and the aid and versionCode
 * queries go with every call.
 */
package com.evmeto.init.api.net;

import com.evmeto.init.api.bean.ConfigData;
import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface MInitApi {
    PatchRedirect patchRedirect = null;

    @GET
    Observable<List<ConfigInfo>> fetchConfigInfo(@Url String url, @Query("aid") String platname, @Query
            ("versionCode") String versionCode);

    @GET
    Observable<List<ConfigData>> fetchConfigData(@Url String url, @Query("keySet") String apikeys, @Query("aid")
            String platname, @Query("versionCode") String versionCode);

    /**
     * Same as fetchConfigData, but configs are selected by keyCodeSet instead of keySet.
     */
    @GET
    Observable<List<ConfigData>> fetchConfigDataByCode(@Url String url, @Query("keyCodeSet") String codekeys, @Query
            ("aid") String platname, @Query("versionCode") String versionCode);
}
