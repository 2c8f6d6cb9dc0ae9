/*
 * Retrofit interface that fetches React Native package configs as an RxJava Observable list; the
 * full URL is given per call, and the extra query options are sent along with aid, platformVersion
 * and _cache_policy.
 */
package com.evmeto.module.rn.update;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.cache.retrofit.EnableCache;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface DYRnUpdateApi {

    /**
     * Interface fields are implicitly final, so this stays null.
     */
    public static PatchRedirect patchRedirect = null;

    @EnableCache
    @GET
    Observable<List<RnPackageConfig>> fetchPackageConfigs(@Url String url, @QueryMap Map<String, String> options, @Query("aid") String aid, @Query("platformVersion") String platformVersion, @Query("_cache_policy") String policy);
}
