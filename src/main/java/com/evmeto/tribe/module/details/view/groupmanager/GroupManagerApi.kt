package com.evmeto.tribe.module.details.view.groupmanager

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

/**
 * 群管的api
 */
interface GroupManagerApi {
    /**
     * 群管动作
     *
     * @param contentId 内容id
     */
    @FormUrlEncoded
    @POST("/v1/corner/{action}")
    fun postGroupManagerAction(
        @Path("action") action: String,
        @Field("contentId") contentId: String,
        @Field("days") days: String? = null,
        @Field("isCover") isCover: String? = null
    ):
        Observable<String>

    /**
     * 删除内容
     *
     * @param contentId 内容id
     */
    @FormUrlEncoded
    @POST("/v1/group/manage/delete")
    fun deleteContent(
        @Field("contentId") contentId: String
    ):
        Observable<String>
}
