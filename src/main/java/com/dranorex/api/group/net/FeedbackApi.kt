/*
 * Retrofit declaration that deletes a content item by id through a form-encoded POST.
 */
package com.dranorex.api.group.net

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface FeedbackApi {

    @POST("/v1/content/delete")
    @FormUrlEncoded
    fun deleteContent(@Field("contentId") contentId: String): Observable<String>

}
