/*
 * Retrofit declarations for content feeds, returning RxJava 1 Observables of DetailInfoBean lists.
 */
package com.dranorex.api.group.net

import com.evmeto.tribe.module.details.api.DetailInfoBean
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface FeedApi {

    /**
     * Retrofit leaves a null sequenceId out of the query. The limit defaults to "20" and is sent
     * as a string.
     */
    @GET("/v1/tag/getContentList")
    fun getLabelList(
            @Query("yid") yid: String,
            @Query("tagId") tagId: String,
            @Query("isCurrUniversity") isCurrUniversity: String,
            @Query("sequenceId") sequenceId: String? = null,
            @Query("limit") limit: String = "20"
    ): Observable<List<DetailInfoBean>>

    @GET("/v1/content/getMayLike")
    fun getMayLike(@Query("contentId") contentId: String, @Query("yid") yid: String): Observable<List<DetailInfoBean>>

}
