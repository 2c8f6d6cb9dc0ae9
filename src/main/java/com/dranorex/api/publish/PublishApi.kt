/*
 * Retrofit service that posts each params entry as a form field to createContent, emitting the
 * response as an rx Observable<String>.
 */
package com.dranorex.api.publish

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface PublishApi {
    /**
     * 发布内容
     * @param params   表单参数
     */
    @FormUrlEncoded
    @POST("/v1/ugc/createContent")
    fun publishContent(@FieldMap params: MutableMap<String, String>): Observable<String>
}
