/*
 * Declares a Retrofit GET call for the rank list, returned as an RxJava Observable; limit defaults
 * to 10.
 */
package com.dranorex.module.group.view

import com.evmeto.tribe.module.details.api.HotListBean
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface HotListApi {
    @GET("v1/rank/queryRankListV2")
    fun getHotList(@Query("yid") yid: String, @Query("rankType") rankType: String, @Query("limit") limit: Int = 10): Observable<HotListBean>
}
