/*
 * Retrofit service for generic front-end calls: each method takes a complete request URL through
 * @Url and emits the raw response body as a String Observable. The GET forms turn their first map
 * into query parameters. The POST forms also send a form-encoded body built from the @FieldMap
 * map, and the longer overloads add extra headers from @HeaderMap.
 */
package com.dalroro.sdk.bridge.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.annotations.Code;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface FrontEndApi {
    public static PatchRedirect patch$Redirect = null;

    @Code("no_code")
    @GET
    Observable<String> get(@Url() String url, @QueryMap() Map<String, String> map);

    @Code("no_code")
    @GET
    Observable<String> get(@Url() String url, @QueryMap() Map<String, Object> map, @HeaderMap Map<String, Object> header);

    @Code("no_code")
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url() String url, @QueryMap() Map<String, Object> map, @FieldMap Map<String, Object> params);

    @Code("no_code")
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url() String url, @QueryMap() Map<String, Object> map, @FieldMap Map<String, Object> params, @HeaderMap Map<String, Object> mapHeader);
}
