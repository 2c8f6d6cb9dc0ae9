/*
 * Declares the Retrofit endpoints the push module uses: a form-encoded POST that uploads the cid
 * and a GET for the tag list, both returned as RxJava Observables.
 */
package cn.dalroro.module.push

import com.evmeto.lib.huskar.base.PatchRedirect
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Observable

interface PushApi {
    /**
     * 上传cid
     */
    @POST("/mgapi/pushnc/cid/upload")
    @FormUrlEncoded
    fun uploadCid(@Field("cid") cid: String?): Observable<String>

    /**
     * 请求服务器获取标签列表
     */
    @GET("v1/push/getTagList")
    fun getTagList(): Observable<PushTagBean>

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}
