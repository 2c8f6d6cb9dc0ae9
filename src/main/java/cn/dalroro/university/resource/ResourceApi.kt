/*
 * Retrofit endpoint that fetches resource items for a yid, grouped under string type keys, as an
 * RxJava 1 Observable.
 */
package cn.dalroro.university.resource

import com.dranorex.api.home.ResourceItem
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface ResourceApi {

    @GET("/v1/resource/list")
    fun fetchResources(@Query("yid") yid: String): Observable<Map<String, List<ResourceItem>>>

}
