/*
 * Retrofit declaration that posts a like status for a content item. LikeManager passes its STATUS
 * constants and reads num from the result.
 */
package com.dranorex.api.group.net

import com.dranorex.api.group.bean.LikeResultBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface LikeApi {

    @POST("/v1/content/upDown")
    @FormUrlEncoded
    fun updateLikeStatus(@Field("contentId") contentId: String,
                         @Field("status") status: String): Observable<LikeResultBean>
}
