/*
 * Retrofit definition of the system message query, returning an RxJava Observable of
 * SystemMessageBean lists.
 */
package cn.dalroro.university.system.message

import com.evmeto.lib.huskar.base.PatchRedirect
import com.dranorex.api.usercenter.bean.SystemMessageBean
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface SystemMessageApi {
    public companion object {
        @JvmField
        val patchRedirect: PatchRedirect? = null
    }

    /**
     * Kotlin callers that omit arguments send the defaults shown, so loadData() requests the first
     * 20 messages (offset "0", limit "20") of the listed business types and kinds.
     */
    @GET("/v1/msgcenter/querySystemMsgs")
    public abstract fun loadData(
        @Query("offset") offset: String = "0",
        @Query("limit") limit: String = "20",
        @Query("bizTypes") bizTypes: String = "university_AUDIT,university_SYSTEM",
        @Query("kinds") kinds: String = "4003,4004,4005,4006,10001"
    ): Observable<List<SystemMessageBean>>

}
