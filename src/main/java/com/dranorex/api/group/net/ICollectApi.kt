/*
 * Retrofit declarations for listing favorites and for adding or removing one.
 */
package com.dranorex.api.group.net

import com.dranorex.api.group.bean.FavoriteBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

interface ICollectApi {

    /**
     * The defaults let a caller pass only uid, and Retrofit drops a null uid from the query.
     */
    @GET("/v1/my/homePage/getFavoriteList")
    fun getFavoriteList(
            @Query("uid") uid: String?,
            @Query("offset") offset: String = "",
            @Query("isForward") isForward: Int = 0,
            @Query("limit") limit: String = "20"
    ): Observable<FavoriteBean>


    /**
     * CollectManager fills action with "add" or "remove", which becomes the last path segment.
     */
    @POST("/v1/favorite/{action}")
    @FormUrlEncoded
    fun updateFavorite(
            @Path("action") action: String,
            @Field("contentId") contentId: String
    ): Observable<String>
}
