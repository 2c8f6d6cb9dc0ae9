/*
 * Retrofit service for one form-encoded POST that sends its argument as the url field and emits
 * the reply as a String Observable.
 */
package com.evmeto.sdk.sharebridge.net;

import com.evmeto.lib.huskar.base.PatchRedirect;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ShareApi {

    PatchRedirect patchRedirect = null;

    @FormUrlEncoded
    @POST("/v1/urlShorter/getShorterUrl")
    Observable<String> fetchShortUrl(@Field("url") String target);
}
