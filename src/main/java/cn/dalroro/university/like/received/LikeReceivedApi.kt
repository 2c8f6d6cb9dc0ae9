/*
 * Retrofit declaration of the paged received-likes query; a caller passing only offset gets the
 * default bizTypes and kinds and a page size of 20, all sent as strings.
 */
package cn.dalroro.university.like.received

import com.evmeto.tribe.module.details.api.LikeReceivedBean
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface LikeReceivedApi {

    /**
     * 收到的点赞接口
     *
     * @param offset
     * @param bizTypes
     * @param kinds
     * @return
     */
    @GET("/v1/msgcenter/queryInteractMsgs")
    fun loadData(@Query("offset") offset: String = "0",
                 @Query("bizTypes") bizTypes: String = "university_RECOMMEND",
                 @Query("kinds") kinds: String = "3001",
                 @Query("limit") limit: String = "20"
    ) : Observable<List<LikeReceivedBean>>
}
