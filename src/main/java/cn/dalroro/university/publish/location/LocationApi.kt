/*
 * Retrofit declaration of the location search endpoint, returning an RxJava Observable of one
 * page.
 */
package cn.dalroro.university.publish.location

import cn.dalroro.university.publish.bean.ListLocationBean
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface LocationApi {
    /**
     * Paging is by offset, not page number: callers pass pages loaded times 20, matching the
     * default limit, and nearby loads leave keywords at its empty default.
     */
    @GET("/v1/lbs/searchLocation")
    fun loadData(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("offset") offset: Int = 0, // 偏移
        @Query("keywords") keywords: String = "",
        @Query("limit") limit: Int = 20 // 每次获取数量,一页多少个
    ): Observable<ListLocationBean>
}
