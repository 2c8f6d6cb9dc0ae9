/*
 * Retrofit endpoints for the browsing-history stream and for clearing it, both returning RxJava
 * Observables.
 */
package cn.dalroro.usercenter.history

import com.evmeto.tribe.module.details.api.BrowsingHistoryBean
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * Description : 浏览记录
 */
interface HistoryApi {

    /**
     * The defaults fetch the first page: offset "0" and 20 items. HistoryPresenter passes the last
     * sequenceId as offset for later pages.
     */
    @GET("/v1/personcenter/queryStream")
    fun loadData(
            @Query("offset") offset: String = "0",
            @Query("isForward") isForward: String = "1",
            @Query("userEvent") userEvent: Int = 4,
            @Query("limit") limit: Int = 20
    ): Observable<List<BrowsingHistoryBean>>

    @POST("/v1/personcenter/clearHistory")
    fun clear(): Observable<String>
}
