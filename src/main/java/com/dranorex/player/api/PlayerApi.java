/*
 * Declares the Retrofit endpoint that fetches a content item's stream data for a play type as a
 * PlayerStreamBean, delivered through an RxJava Observable.
 */
package com.dranorex.player.api;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.player.bean.PlayerStreamBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PlayerApi {
    public static PatchRedirect patchRedirect = null;

    /**
     * 视频地址
     */
    @GET("/v1/detail/queryContentStream")
    Observable<PlayerStreamBean> queryContentStream(@Query("contentId") String contentId, @Query("playType") String playType);

}
