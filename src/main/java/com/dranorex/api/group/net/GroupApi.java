/*
 * Declares the Retrofit endpoints a client uses for groups, universities and their content. Each
 * method returns an RxJava Observable that emits the decoded response body, and the request is
 * only made once it is subscribed. GET methods send their arguments as URL query parameters named
 * by @Query. The @FormUrlEncoded POST methods send them as form fields named by @Field. Either way
 * the wire name is the annotation value, not the Java parameter name, so getUniversityRankList's
 * needAll goes out as isNeedNaviCate. Primitive int arguments are always sent, while a null String
 * argument is left out of the request.
 */
package com.dranorex.api.group.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;
import com.dranorex.api.group.bean.GroupInfoListBean;
import com.dranorex.api.group.bean.JoinedStatusBean;
import com.dranorex.api.group.bean.ShareGroupBean;
import com.dranorex.api.group.bean.UniversityInfoBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The first endpoint's path has no leading slash, so Retrofit resolves it against the base URL's
 * own path. Every other path here starts with a slash and resolves from the host root, and the two
 * forms reach the same place only when the base URL has no path segment. getMoreContent and
 * getMoreContentFromOffset hit the same URL and differ only in the offset query, so a null offset
 * passed to the second sends the same request as the first.
 */
public interface GroupApi {
    /**
     * Interface fields are implicitly public static final, so this constant is null for every
     * implementer.
     */
    PatchRedirect patchRedirect = null;

    /**
     * 获取圈子导航信息
     * @param yids 学校ID，多个以英文半角逗号分割。
     * @param showAll 是否展示所有标签
     */
    @GET("v1/navigatecate/getGroupNavigateCate")
    Observable<Map<String,List<GroupCategoryBean>>> getGroupNavigateCategories(@Query("yids") String yids,
                                                                                  @Query("showAll") int showAll);


    /**
     * 获取大学排行榜
     * @param geospatial 省份ID、城市id
     * @param needAll 对应 isNeedNaviCate 参数
     */
    @GET("/v1/university/getUniversityRankList")
    Observable<List<UniversityInfoBean>> getUniversityRankList(@Query("geospatial") String geospatial,
                                                               @Query("isNeedNaviCate") String needAll);


    /**
     * 获取学校信息
     * @param schoolId 学校id
     */
    @GET("/v1/university/getUniversityInfoOnly")
    Observable<UniversityInfoBean> getUniversityInfo(@Query("yid") String schoolId);

    /**
     * 获取更多内容
     * @param schoolId 学校ID
     * @param regionId nid
     * @param channelId 频道id
     * @param contentType 内容类型
     * @param maxCount 内容数量
     * @param direction 拉取的方向
     */
    @GET("/v1/university/getMoreContent")
    Observable<List<DetailInfoBean>> getMoreContent(@Query("yid") String schoolId,
                                                    @Query("nid") String regionId,
                                                    @Query("chId") String channelId,
                                                    @Query("contentType") String contentType,
                                                    @Query("limit") int maxCount,
                                                    @Query("isForward") int direction);

    /**
     * 从指定偏移处获取更多内容
     * @param schoolId 学校ID
     * @param regionId nid
     * @param channelId 频道id
     * @param contentType 内容类型
     * @param offset 偏移
     * @param maxCount 内容数量
     * @param direction 拉取的方向
     */
    @GET("/v1/university/getMoreContent")
    Observable<List<DetailInfoBean>> getMoreContentFromOffset(@Query("yid") String schoolId,
                                                              @Query("nid") String regionId,
                                                              @Query("chId") String channelId,
                                                              @Query("contentType") String contentType,
                                                              @Query("offset") String offset,
                                                              @Query("limit") int maxCount,
                                                              @Query("isForward") int direction);

    /**
     * 获取我的圈子列表或推荐圈子
     * @param limit 数量
     * @param offset 偏移
     */
    @GET("/v1/group/getMyGroupListOrRecommend")
    Observable<GroupInfoListBean> getMyGroupListOrRecommend(@Query("limit") int limit,
                                                                @Query("offset") int offset);

    /**
     * 判断是否已加入该群
     */
    @GET("/v1/group/getJoinedStatus")
    Observable<JoinedStatusBean> getJoinedStatus(@Query("gid") String gid);

    /**
     * 退出圈子
     */
    @FormUrlEncoded
    @POST("/v1/group/quit")
    Observable<String> quitGroup(@Field("gid") String gid);

    /**
     * 加入圈子
     */
    @FormUrlEncoded
    @POST("/v1/group/join")
    Observable<String> joinGroup(@Field("gid") String gid);


    /**
     * 转抄引用资讯
     * @param gid 圈子GID
     * @param contentId 资讯ID
     */
    @FormUrlEncoded
    @POST("/v1/detail/repostContent")
    Observable<String> repostContent(@Field("gid") String gid,
                                     @Field("contentId") String contentId);

    /**
     * 获取我的群组列表
     * @param limit 数量
     * @param offset 偏移
     */
    @GET("/v1/group/getMyGroupList")
    Observable<GroupInfoListBean> getMyGroupList(@Query("limit") int limit,
                                                 @Query("offset") int offset);

    /**
     * 获取群信息（返回群组信息和群聊天最新信息）
     * @param gid 群组ID
     */
    @GET("/v1/group/getInfoAndChat")
    Observable<GroupAndChatInfoBean> getInfoAndChat(@Query("gid") String gid);

    /**
     * Calls the share endpoint latestArticleList with the group ID as query gid, and the reply is
     * decoded into a single ShareGroupBean rather than a list.
     */
    @GET("/v1/share/latestArticleList")
    Observable<ShareGroupBean> getLatestArticleList(@Query("gid")String gid);

    /**
     * Sends contentId as a form field to the delete endpoint; like the other POSTs here, the
     * response is emitted as a String.
     */
    @FormUrlEncoded
    @POST("/v1/content/delete")
    Observable<String> deleteContent(@Field("contentId") String contentId);


}
