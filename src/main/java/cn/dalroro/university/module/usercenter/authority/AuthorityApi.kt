/*
 * Declares the Retrofit form-encoded POST endpoints for sending user feedback and reports; each
 * returns an RxJava Observable of the response as a String, and the feedback screen builds it
 * through ServiceGenerator.
 */
package cn.dalroro.university.module.usercenter.authority

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface AuthorityApi {


    /**
     * 提交我的反馈
     */
    @FormUrlEncoded
    @POST("/v1/feedback/add")
    fun submitFeedback(@Field("type") type:String, @Field("content") content:String,@Field("images") images:String,@Field("contact") contact:String):Observable<String>


    /**
     * 提交举报内容
     */
    @FormUrlEncoded
    @POST("/v1/report/submit")
    fun submitReport(@Field("type") type:Int, @Field("targetType") targetType:Int, @FieldMap params:Map<String,String>,@Field("reason") reason:String = ""):Observable<String>
}
