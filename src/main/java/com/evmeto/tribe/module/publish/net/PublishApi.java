package com.evmeto.tribe.module.publish.net;

import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 旧版发布模块的接口：搜索标签、按输入查询内容详情（文章中插入视频）、二次编辑已发布的内容。
 * 发布新内容走 com.dranorex.api.publish.PublishApi（/v1/ugc/createContent）。
 */
public interface PublishApi {

    /**
     * 按关键字搜索标签
     *
     * @param keyword 关键字
     * @param offset  起始位置
     */
    @GET("/v1/tag/searchTag")
    Observable<List<PublishTagBean>> searchTag(@Query("keyword") String keyword,
                                               @Query("offset") int offset);

    /**
     * 内容详情（与详情页同一接口）
     *
     * @param contentId    输入的内容 id（或内容链接）
     * @param omitRichCont "1" 时不返回富文本正文
     */
    @GET("/v1/detail/index")
    Observable<DetailInfoBean> getDetail(@Query("contentId") String contentId,
                                         @Query("omitRichCont") String omitRichCont);

    /**
     * 二次编辑已发布的内容：标题、正文（描述）、封面、标签（逗号分隔的标签 id）
     */
    @FormUrlEncoded
    @POST("/v1/ugc/editContent")
    Observable<String> editPost(@Field("contentId") String contentId,
                                @Field("title") String title,
                                @Field("content") String content,
                                @Field("cover") String cover,
                                @Field("tagIds") String tagIds);
}
