/*
 * Retrofit endpoints for a user's homepage: loading the profile and its news feed, blacklisting
 * and following, each returning an Observable of the decoded reply.
 */
package com.dranorex.api.group.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.api.group.bean.UpOwnerBean;
import com.dranorex.api.group.bean.UpOwnerHomeNewsBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UpOwnerApi {
    PatchRedirect patchRedirect = null;


    @GET("/v2/my/homepage/index")
    Observable<UpOwnerBean> getHomeInfo(@Query("uid")String uid);

    @GET("/v2/my/homepage/listNews")
    Observable<List<UpOwnerHomeNewsBean>> getHomeNews(@Query("uid")String uid,
                                                         @Query("userEvent")int userEvent);

    /**
     * Paged form of getHomeNews on the same path. The long offset and the isForward flag are sent
     * as query parameters alongside uid, limit and userEvent.
     */
    @GET("/v2/my/homepage/listNews")
    Observable<List<UpOwnerHomeNewsBean>> getHomeNewsPage(@Query("uid")String uid,
                                                             @Query("offset")long offset,
                                                             @Query("limit")int limit,
                                                             @Query("userEvent")int userEvent,
                                                             @Query("isForward")int isForward);

    @FormUrlEncoded
    @POST("/v1/blacklist/add")
    Observable<String> addToBlacklist(@Field("type") int type, @Field("blackId") String blackId);

    /**
     * Form-encoded POST in which the boolean isFollow is written as the text true or false, so one
     * method covers both values.
     */
    @FormUrlEncoded
    @POST("/v1/my/homepage/follow")
    Observable<String> followUser(@Field("uid") String uid, @Field("isFollow") boolean isFollow);
}
