/*
 * Retrofit service that sends a vote as a form-encoded POST to /v1/vote/doVote with voteId and
 * voteItemId fields, returning an RxJava Observable of the response body as a String.
 */
package com.evmeto.tribe.module.details.view.widget

import com.evmeto.lib.huskar.base.PatchRedirect
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface VoteApi {
    @FormUrlEncoded
    @POST("/v1/vote/doVote")
    fun doVote(@Field("voteId") voteId: String,
               @Field("voteItemId") voteItemId: String): Observable<String>

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}
