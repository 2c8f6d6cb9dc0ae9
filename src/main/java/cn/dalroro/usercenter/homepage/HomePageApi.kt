/*
 * Retrofit endpoints for a user's homepage, each returning an RxJava Observable keyed by uid: the
 * summary info and two paged lists. Both lists page by an offset string with a limit that defaults
 * to "20"; getUpedList also defaults to an empty offset and isForward 0.
 */
package cn.dalroro.usercenter.homepage

import cn.dalroro.usercenter.homepage.bean.HomePageInfo
import cn.dalroro.usercenter.homepage.bean.ListResponse

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface HomePageApi {

    @GET("/v1/my/homePage/getUpedList")
    fun getUpedList(@Query("uid") uid: String, @Query("offset") offset: String = "", @Query("isForward") isForward: Int = 0, @Query("limit") limit: String = "20"): Observable<ListResponse>

    @GET("/v1/published/getList")
    fun getPublishedList(@Query("uid") uid: String, @Query("offset") offset: String, @Query("limit") limit: String = "20"): Observable<ListResponse>

    @GET("/v1/my/homepage/index")
    fun getHomePageInfo(@Query("uid") uid: String): Observable<HomePageInfo>
}
