/*
 * Retrofit interface whose methods each map to one HTTP endpoint and return an RxJava Observable
 * of the decoded response body. GET calls send their arguments as URL query parameters, and the
 * FormUrlEncoded POST calls send theirs as form fields in the request body.
 */
package com.evmeto.tribe.module.details.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.bean.DrumStickResultBean;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DetailApi {

    PatchRedirect patchRedirect = null;

    /**
     * The leading slash makes this path absolute from the host of the base URL, unlike the
     * relative path of fetchDetail. Any path segment in the base URL is therefore dropped for this
     * call and for giveDrumStick.
     */
    @GET("/v1/detail/listRecContentItems")
    Observable<List<DetailInfoBean>> fetchRecommendedItems(
        @Query("contentId") String contentId,
        @Query("contentType") int contentType,
        @Query("limit") int limit);

    @GET("v1/detail/index")
    Observable<DetailInfoBean> fetchDetail(
        @Query("contentId") String contentId,
        @Query("omitRichCont") String omitRichCont);

    @GET("v1/navigatecate/getGroupNavigateCate")
    Observable<Map<String, List<GroupCategoryBean>>> fetchNavigateCategories(@Query("yids") String yids,
                                                                             @Query("showAll") int showAll);
    /**
     * 修改内容分类
     */
    @FormUrlEncoded
    @POST("v1/ugc/updateContentNid")
    Observable<String> updateContentNid(@Field("contentId") String contentId,
                                        @Field("nid") String nid,
                                        @Field("gid") String gid);

    /**
     * @param contentId 内容id
     */
    @FormUrlEncoded
    @POST("/v2/group/giveDrumstick")
    Observable<DrumStickResultBean> giveDrumStick(@Field("contentId") String contentId);
}
