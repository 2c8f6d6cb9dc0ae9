/*
 * Retrofit declarations for profile editing. Two GET calls read nickname and avatar status. Three
 * form-encoded POSTs save student properties, update a profile field chosen by path, and upload an
 * avatar as Base64. Each call returns an RxJava 1 Observable.
 */
package cn.dalroro.usercenter.edit.material

import com.dranorex.api.usercenter.bean.AvatarStatusBean
import com.dranorex.api.usercenter.bean.NicknameBean
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

/**
 * updateProfile substitutes its path argument into /v1/usercenter/profile/{path}; for example,
 * path "abc" posts to /v1/usercenter/profile/abc.
 */
interface EditMaterialApi {

    /**
     * 获取昵称相关的状态信息
     */
    @GET("/v1/usercenter/nickname/status")
    fun getNicknameStatus(): Observable<NicknameBean>


    /**
     * 获取头像相关的状态
     */
    @GET("/v1/usercenter/avatar/status")
    fun getAvatarStatus(): Observable<AvatarStatusBean>


    /**
     * 保存学生信息
     */
    @FormUrlEncoded
    @POST("/v1/usercenter/studentprop/save")
    fun saveStudentProp(@FieldMap queryMap: Map<String, String>): Observable<String>


    /**
     * 更新用户的信息
     */
    @FormUrlEncoded
    @POST("/v1/usercenter/profile/{path}")
    fun updateProfile(@Path("path") path: String, @FieldMap queryMap: Map<String, String>): Observable<String>


    /**
     * 更新用户的头像图片
     *
     * @param avatar 头像对应的Base64编码
     */
    @FormUrlEncoded
    @POST("/v1/usercenter/avatar/upload")
    fun uploadAvatar(@Field("avatarBase64") avatar: String): Observable<String>

}
